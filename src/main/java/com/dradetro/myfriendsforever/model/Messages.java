/*
 * Holds one message's values, filled from outside. Only the two locally kept fields have setters;
 * the stored fields are read-only to callers. Utils.sortMessageConversation orders a list of these
 * by getCreatedAt, largest first.
 */
package com.dradetro.myfriendsforever.model;

/**
 * One chat message in the Messages node; audioDuration and callAudioDuration are kept on this device only.
 */
public class Messages {
    private String objectId;
    /**
     * The sort key for the chat list; equal values keep no defined order between them.
     */
    private long createdAt;
    private String groupId;
    private String type;
    private String senderId;
    private String senderName;
    private String text;
    private String picture;
    private String video;
    private String audio;
    private String contactName;
    private String contactNumber;
    /**
     * Primitive, so a message that never had a location reads 0.0 here rather than null.
     */
    private double latitude;
    private double longitude;
    private int deletedBy;
    /**
     * Stays 0 until setAudioDuration is called on this instance.
     */
    private int audioDuration;
    /**
     * Stays false until setCallAudioDuration is called; nothing in this class sets it.
     */
    private boolean callAudioDuration;

    public String getObjectId() {
        return objectId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getType() {
        return type;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getText() {
        return text;
    }

    public String getPicture() {
        return picture;
    }

    public String getVideo() {
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDeletedBy() {
        return deletedBy;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public boolean isCallAudioDuration() {
        return callAudioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setCallAudioDuration(boolean callAudioDuration) {
        this.callAudioDuration = callAudioDuration;
    }
}
