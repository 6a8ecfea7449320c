package com.zenroro.technicalsearch.mine.myproject;

/**
 * One project of the user with its video; state as in MyProjectBean, updatedAt in ms.
 */
public class MyProjectDetailsBean {

    private String name;
    private int state;
    private long updatedAt;
    private String videoUrl;
    private String bgImg;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getBgImg() {
        return bgImg;
    }
}
