package com.zenroro.technicalsearch.mainui.bean;

/**
 * A keyword of a second-level category.
 */
public class Keyword {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
