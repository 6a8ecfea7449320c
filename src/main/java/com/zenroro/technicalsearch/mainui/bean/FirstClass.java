package com.zenroro.technicalsearch.mainui.bean;

/**
 * A first-level category in the category picker.
 */
public class FirstClass {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
