package com.zenroro.technicalsearch.mine.myproject;

/**
 * A project of the user. state: 0 passed, 1 in review, 2 refused, 3 being made, 4 making
 * failed; type 0 is a short video, 1 a long one; updatedAt is in ms.
 */
public class MyProjectBean {

    private String id;
    private int type;
    private String name;
    private int state;
    private long updatedAt;
    private String bgImg;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getBgImg() {
        return bgImg;
    }
}
