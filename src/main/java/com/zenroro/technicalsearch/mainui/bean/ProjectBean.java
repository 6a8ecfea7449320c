/*
 * Holds the full details of one project: its name, six text sections, keywords, uploader, video,
 * background image, its three counts and the user's like and collection flags. Every field has a
 * getter and no setter, so nothing in this class changes a value once the bean is built.
 */
package com.zenroro.technicalsearch.mainui.bean;

/**
 * The details of one project. isLike and isCollection are 1 when the user has done so.
 */
public class ProjectBean {

    private String name;
    /**
     * The six Introduce strings are separate text sections of the project, each read through its
     * own getter.
     */
    private String introduce;
    private String bgIntroduce;
    private String resultShowIntroduce;
    private String propertyIntroduce;
    private String teamIntroduce;
    private String cooperationIntroduce;
    /**
     * All keywords arrive together in this one string; any splitting into single words happens
     * outside this class.
     */
    private String allKeyWords;
    private String uploadUserId;
    private String videoUrl;
    private String bgImg;
    private int viewNum;
    private int likeNum;
    private int collectionNum;
    private int isLike;
    private int isCollection;

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getBgIntroduce() {
        return bgIntroduce;
    }

    public String getResultShowIntroduce() {
        return resultShowIntroduce;
    }

    public String getPropertyIntroduce() {
        return propertyIntroduce;
    }

    public String getTeamIntroduce() {
        return teamIntroduce;
    }

    public String getCooperationIntroduce() {
        return cooperationIntroduce;
    }

    public String getAllKeyWords() {
        return allKeyWords;
    }

    public String getUploadUserId() {
        return uploadUserId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsCollection() {
        return isCollection;
    }
}
