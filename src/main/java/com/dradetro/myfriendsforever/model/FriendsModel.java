package com.dradetro.myfriendsforever.model;

/**
 * Another user of the planet, as planetUserListing returns them; status is null for a user without a professional profile.
 */
public class FriendsModel {
    private String user_id;
    private String first_name;
    private String last_name;
    private String email;
    private String profile_picture;
    private String status;
    private String is_abused;

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_abused() {
        return is_abused;
    }

    public void setIs_abused(String is_abused) {
        this.is_abused = is_abused;
    }
}
