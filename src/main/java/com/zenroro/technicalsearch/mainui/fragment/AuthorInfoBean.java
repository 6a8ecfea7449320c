/*
 * Holds one author's name, avatar image, company text and project count, all read-only through
 * getters.
 */
package com.zenroro.technicalsearch.mainui.fragment;

/**
 * An author's profile with the number of projects.
 */
public class AuthorInfoBean {

    private String name;
    private String imgHead;
    private String companyInfo;
    /**
     * projectNum is stored as given, not counted from any list in this class.
     */
    private int projectNum;

    public String getName() {
        return name;
    }

    public String getImgHead() {
        return imgHead;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public int getProjectNum() {
        return projectNum;
    }
}
