package com.zenroro.technicalsearch.common;

/**
 * Adds a video to a section of the short-video project form.
 */
public class ShortVideoDialog extends VideoUploadDialog {

    @Override
    protected String getTitle() {
        return "上传短视频";
    }
}
