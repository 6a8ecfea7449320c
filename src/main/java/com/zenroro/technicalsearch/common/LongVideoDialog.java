package com.zenroro.technicalsearch.common;

/**
 * Adds the video of the long-video project form.
 */
public class LongVideoDialog extends VideoUploadDialog {

    @Override
    protected String getTitle() {
        return "上传长视频";
    }
}
