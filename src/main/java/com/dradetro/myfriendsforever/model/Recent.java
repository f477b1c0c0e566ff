/*
 * Read-only holder for one Recent entry. Utils.setOnline finds entries whose member2 is the
 * signed-in user and writes their online child directly. Utils.sortRecentChatList orders entries
 * by lastMessageDate, latest first.
 */
package com.dradetro.myfriendsforever.model;

/**
 * One member's entry for a conversation in the Recent node, keyed "owner-member2-planet".
 */
public class Recent {
    private String objectId;
    private String description;
    private String memberImage;
    private int counter;
    private long createdAt;
    private String groupId;
    private String lastMessage;
    /**
     * The key sortRecentChatList compares; ties are left in no defined order.
     */
    private long lastMessageDate;
    private String userId;
    private String member1;
    /**
     * Matched by Utils.setOnline with orderByChild("member2"), so this database key is what ties
     * an entry to the user shown in it.
     */
    private String member2;
    private String planetId;
    private String userId_planetId;
    private boolean active;
    /**
     * Written straight to the database by Utils.setOnline, never through this class.
     */
    private boolean online;

    public String getObjectId() {
        return objectId;
    }

    public String getDescription() {
        return description;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public int getCounter() {
        return counter;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageDate() {
        return lastMessageDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getMember2() {
        return member2;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOnline() {
        return online;
    }
}
