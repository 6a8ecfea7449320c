package com.zenroro.technicalsearch.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog of the app. A new show() replaces the dialog still showing, and close()
 * is harmless when nothing shows.
 */
public class ProgressUtil {

    private static ProgressDialog sDialog;

    public static void show(Context context) {
        show(context, "加载中...", true);
    }

    public static void show(Context context, String msg, boolean cancelable) {
        close();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(msg);
        sDialog.setCancelable(cancelable);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void close() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
