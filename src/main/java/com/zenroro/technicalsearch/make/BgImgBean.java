package com.zenroro.technicalsearch.make;

/**
 * A cover background. isSelect is 1 for the chosen one (kept on the client).
 */
public class BgImgBean {

    private String name;
    private String imgUrl;
    private int isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
