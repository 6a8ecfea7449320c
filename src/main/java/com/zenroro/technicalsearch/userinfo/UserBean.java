/*
 * Read-only holder of four profile strings with no setters or constructor, so each getter returns
 * null until something outside this class fills the fields.
 */
package com.zenroro.technicalsearch.userinfo;

/**
 * The signed-in user's profile.
 */
public class UserBean {

    private String name;
    private String phone;
    private String companyInfo;
    private String imgHead;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public String getImgHead() {
        return imgHead;
    }
}
