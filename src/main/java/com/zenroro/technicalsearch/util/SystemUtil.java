package com.zenroro.technicalsearch.util;

import android.os.Build;

public class SystemUtil {

    /**
     * The device brand as the system reports it, e.g. "HUAWEI".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The device model, e.g. "ELE-AL00".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
