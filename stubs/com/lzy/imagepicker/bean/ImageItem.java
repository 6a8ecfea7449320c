// Stand-in for lzy ImagePicker's ImageItem: one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** A file on the device that can be read directly. */
    public String path;
}
