package com.zenroro.technicalsearch.videopublish;

import java.io.Serializable;

/**
 * An uploaded video of a project part. type is the part (1 project, 2 background, 3 effect,
 * 4 property, 5 team, 6 cooperation, 7 long video); id is set once the server has saved it.
 */
public class PublishResultBean implements Serializable {

    private String id;
    private int type;
    private String videoUrl;
    private String coverUrl;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
