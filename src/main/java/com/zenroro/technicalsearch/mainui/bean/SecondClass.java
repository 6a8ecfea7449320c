package com.zenroro.technicalsearch.mainui.bean;

/**
 * A second-level category. select is 1 while the user has it chosen (kept on the client).
 */
public class SecondClass {

    private String id;
    private String name;
    private int select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
