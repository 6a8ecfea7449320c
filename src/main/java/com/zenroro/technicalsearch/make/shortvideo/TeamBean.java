/*
 * Holds one team member as seven read-only text fields: name, avatar image, education, title,
 * honours, team name and introduction.
 */
package com.zenroro.technicalsearch.make.shortvideo;

/**
 * 团队成员
 */
public class TeamBean {

    private String name;
    private String imgHead;
    private String education;
    private String socialTitle;
    private String honours;
    /**
     * teamName sits on each member, so members of one team repeat it.
     */
    private String teamName;
    private String introduce;

    public String getName() {
        return name;
    }

    public String getImgHead() {
        return imgHead;
    }

    public String getEducation() {
        return education;
    }

    public String getSocialTitle() {
        return socialTitle;
    }

    public String getHonours() {
        return honours;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getIntroduce() {
        return introduce;
    }
}
