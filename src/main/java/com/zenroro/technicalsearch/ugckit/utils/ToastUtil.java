/*
 * Shows short or long toasts through one stored application context, drawing them on the main
 * thread directly or posting there from any other thread.
 */
package com.zenroro.technicalsearch.ugckit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from anywhere, also from background threads. The application calls init first.
 */
public class ToastUtil {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held after it ends; until init runs, sContext is null.
        sContext = context.getApplicationContext();
    }

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(sContext, message, duration).show());
        }
    }
}
