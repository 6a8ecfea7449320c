/*
 * Holds one intellectual-property record of a project as String fields, each with a getter and
 * setter, plus a list of PublishResultBean videos attached to it. PropertyAdapter reads the
 * patentee, patent date, legal status and sovereignty fields for display and shows "-" for empty
 * ones. Because it implements Serializable, a whole record can be written as one object.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import com.zenroro.technicalsearch.videopublish.PublishResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 知识产权
 */

public class PropertyBean implements Serializable {

    /**
     * Record identifier, with no format enforced here, and every field may stay null until set.
     */
    private String id;

    private String patentee;//专利权人

    private String  keyWords;//关键字

    private String projectId;//项目id

    private String patentDate;//专利期限

    private String lawState;//法律状态

    private String sovereignty;//主权项

    private String propertyDesc;//描述

    /**
     * Videos linked to this record, of the same type ProjectBgVideoAdapter lists. The getter
     * returns the stored list itself, so changes made through it affect this bean.
     */
    private List<PublishResultBean> projectVideoProperty;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatentee() {
        return patentee;
    }

    public void setPatentee(String patentee) {
        this.patentee = patentee;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPatentDate() {
        return patentDate;
    }

    public void setPatentDate(String patentDate) {
        this.patentDate = patentDate;
    }

    public String getLawState() {
        return lawState;
    }

    public void setLawState(String lawState) {
        this.lawState = lawState;
    }

    public String getSovereignty() {
        return sovereignty;
    }

    public void setSovereignty(String sovereignty) {
        this.sovereignty = sovereignty;
    }

    public String getPropertyDesc() {
        return propertyDesc;
    }

    public void setPropertyDesc(String propertyDesc) {
        this.propertyDesc = propertyDesc;
    }

    public List<PublishResultBean> getProjectVideoProperty() {
        return projectVideoProperty;
    }

    public void setProjectVideoProperty(List<PublishResultBean> projectVideoProperty) {
        this.projectVideoProperty = projectVideoProperty;
    }

}
