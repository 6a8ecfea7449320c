/*
 * Plain holder for app update data: a version code, a file link, update text and a force flag,
 * filled through its setters and read back unchanged through its getters.
 */
package com.zenroro.technicalsearch.userinfo;

public class AppVersion {

    /**
     * Held as text, so ordering versions by it needs parsing first.
     */
    private String versionCode;
    private String fileUrl;
    private String updateContent;
    private int forceState;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getForceState() {
        return forceState;
    }

    public void setForceState(int forceState) {
        this.forceState = forceState;
    }
}
