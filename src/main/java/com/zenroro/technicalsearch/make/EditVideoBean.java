/*
 * Holds what is needed to refill the editing screens with a saved project: type, name, the six
 * text sections, keywords, cover, its categories, and one list of uploaded videos per section. The
 * nested ProjectReClassifyDTOSBean pairs a category id with its name. Every value is read-only
 * through a getter.
 */
package com.zenroro.technicalsearch.make;

import com.zenroro.technicalsearch.videopublish.PublishResultBean;

import java.util.List;

/**
 * A saved project as loaded for editing. type 0 is a short video, 1 a long one.
 */
public class EditVideoBean {

    /**
     * type is a plain int, so any value is kept as given; nothing here checks that it is 0 or 1.
     */
    private int type;
    private String name;
    private String introduce;
    private String bgIntroduce;
    private String resultShowIntroduce;
    private String propertyIntroduce;
    private String teamIntroduce;
    private String cooperationIntroduce;
    private String allKeyWords;
    private String coverUrl;
    /**
     * Each entry pairs a category id with its name; the list can hold any number of them.
     */
    private List<ProjectReClassifyDTOSBean> projectReClassifyDTOS;
    /**
     * The six video lists share the suffixes of the six text fields (Bg, Show, Property, Team,
     * Cooperation), giving one list of PublishResultBean per section.
     */
    private List<PublishResultBean> projectVideo;
    private List<PublishResultBean> projectVideoBg;
    private List<PublishResultBean> projectVideoShow;
    private List<PublishResultBean> projectVideoProperty;
    private List<PublishResultBean> projectVideoTeam;
    private List<PublishResultBean> projectVideoCooperation;

    public int getType() {
        return type;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<ProjectReClassifyDTOSBean> getProjectReClassifyDTOS() {
        return projectReClassifyDTOS;
    }

    public List<PublishResultBean> getProjectVideo() {
        return projectVideo;
    }

    public List<PublishResultBean> getProjectVideoBg() {
        return projectVideoBg;
    }

    public List<PublishResultBean> getProjectVideoShow() {
        return projectVideoShow;
    }

    public List<PublishResultBean> getProjectVideoProperty() {
        return projectVideoProperty;
    }

    public List<PublishResultBean> getProjectVideoTeam() {
        return projectVideoTeam;
    }

    public List<PublishResultBean> getProjectVideoCooperation() {
        return projectVideoCooperation;
    }

    /**
     * Static nested, so it can be built without an EditVideoBean instance.
     */
    public static class ProjectReClassifyDTOSBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
