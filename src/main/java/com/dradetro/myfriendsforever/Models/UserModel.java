/*
 * Holds the profile fields that Gson fills from the JSON keys named in each SerializedName
 * annotation; a key missing from the reply leaves its field null.
 */
package com.dradetro.myfriendsforever.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The user of the get_profile_detail reply.
 */
public class UserModel {
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("first_name")
    public String first_name;
    @SerializedName("last_name")
    public String last_name;
    @SerializedName("email")
    public String email;
    @SerializedName("profile_picture")
    public String profile_picture;
}
