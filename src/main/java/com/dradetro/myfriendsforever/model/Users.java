/*
 * Read-only view of a Users record; its online child is written elsewhere, through a database
 * reference in Utils.setOnline.
 */
package com.dradetro.myfriendsforever.model;

/**
 * A user's record in the Users node of the Realtime Database, keyed by the server's user id.
 */
public class Users {
    private String userId;
    private String name;
    private String email;
    /**
     * Set true or false under TBL_USER/userId/online by Utils.setOnline when the user comes online
     * or signs out.
     */
    private boolean online;
    private String fcmtoken;
    private int badge;
    private String planetId;
    private String picture;
    private String currentChatWith;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isOnline() {
        return online;
    }

    public String getFcmtoken() {
        return fcmtoken;
    }

    public int getBadge() {
        return badge;
    }

    public String getPlanetId() {
        return planetId;
    }

    public String getPicture() {
        return picture;
    }

    public String getCurrentChatWith() {
        return currentChatWith;
    }
}
