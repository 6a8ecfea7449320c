package com.zenroro.technicalsearch.mainui.fragment;

/**
 * A project in an author's list. type 0 is a short video, 1 a long one.
 */
public class AuthorBean {

    private String id;
    private int type;
    private String uploadUserId;
    private int likeNum;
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

    public int getLikeNum() {
        return likeNum;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }
}
