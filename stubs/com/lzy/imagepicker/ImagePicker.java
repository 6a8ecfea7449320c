// Stand-in for lzy ImagePicker's ImagePicker: the result code and extra its picker screen answers with.
package com.lzy.imagepicker;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
}
