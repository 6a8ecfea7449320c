package com.zenroro.technicalsearch.mainui.bean;

/**
 * A first-level category, one home tab each.
 */
public class ClassifyBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
