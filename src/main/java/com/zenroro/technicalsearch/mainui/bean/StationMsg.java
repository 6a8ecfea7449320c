/*
 * Holds one message with the sender's id, name and avatar, the receiver's name and avatar, the
 * text, and when it was created.
 */
package com.zenroro.technicalsearch.mainui.bean;

/**
 * One message of a conversation between two users.
 */
public class StationMsg {

    private long createdAt;
    /**
     * Only the sender has an id here; the receiver is known by name and avatar alone.
     */
    private String sendUserId;
    private String sendUserName;
    private String sendUserImg;
    private String receiveUserName;
    private String receiveUserImg;
    private String content;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendUserImg() {
        return sendUserImg;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getReceiveUserImg() {
        return receiveUserImg;
    }

    public String getContent() {
        return content;
    }
}
