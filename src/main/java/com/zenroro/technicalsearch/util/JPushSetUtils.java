package com.zenroro.technicalsearch.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushSetUtils {

    /**
     * Sets the push alias of this device, so that the server can push to this user.
     */
    public static void setAlias(String alias, Context context) {
        JPushInterface.setAlias(context, 0, alias);
    }
}
