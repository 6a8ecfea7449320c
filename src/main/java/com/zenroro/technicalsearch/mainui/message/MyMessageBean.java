/*
 * Holds one message-list row: id, type, display name, last content and update time, plus both
 * sides' user ids and names.
 */
package com.zenroro.technicalsearch.mainui.message;

/**
 * A row of the message list. type 1 is a conversation between two users.
 */
public class MyMessageBean {

    private String id;
    private int type;
    private String name;
    private String content;
    private long updatedAt;
    /**
     * Sender and receiver each carry an id and a name, so a screen can find the other party by
     * comparing either id with the current user's.
     */
    private String sendUserId;
    private String sendName;
    private String receiveUserId;
    private String receiveName;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendName() {
        return sendName;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveName() {
        return receiveName;
    }
}
