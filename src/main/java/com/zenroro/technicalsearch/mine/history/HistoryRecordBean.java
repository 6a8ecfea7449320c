package com.zenroro.technicalsearch.mine.history;

/**
 * A project the user has viewed. type 0 is a short video, 1 a long one; createdAt is in ms.
 */
public class HistoryRecordBean {

    private String id;
    private int type;
    private String uploadUserId;
    private String projectName;
    private long createdAt;
    private String bgImgUrl;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUploadUserId() {
        return uploadUserId;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }
}
