package com.zenroro.technicalsearch.login;

/**
 * The login reply. secretKey and md5Salt come encrypted with the key pair of the screen that
 * asked; isBindPhone is "1" once the account has a phone number.
 */
public class LoginBean {

    private String userId;
    private String token;
    private String secretKey;
    private String md5Salt;
    private String isBindPhone;
    private String imgHead;
    private String userName;
    private String openid;
    private String unionid;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getMd5Salt() {
        return md5Salt;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    public String getImgHead() {
        return imgHead;
    }

    public String getUserName() {
        return userName;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
