/*
 * Holds one project row as plain fields with getters; only the view and like counts have setters,
 * so they are the only values a screen can change after the bean is built.
 */
package com.zenroro.technicalsearch.mainui.bean;

/**
 * A project in a home list or a search result. type 0 is a short video, 1 a long one.
 */
public class HomeProjectBean {

    private String id;
    private int type;
    private String uploadUserId;
    private String projectName;
    private int viewNum;
    private int likeNum;
    private int isTop;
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

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Lets a screen change the shown like count in place, for example from 12 to 13, without
     * fetching the row again.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }
}
