/*
 * Static getters and setters over one private SharedPreferences file, opened through the
 * application context on each call. Writes use apply, so they return at once and reach disk
 * asynchronously.
 */
package com.zenroro.technicalsearch.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One app-wide preferences file. A missing String reads as "", a missing int as 0.
 */
public class SpUtils {

    private static final String NAME = "technicalsearch";

    private static SharedPreferences sp(Context context) {
        // The file is looked up by NAME each time, so every caller, whatever context it passes,
        // reads and writes the same preferences.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a get right after a set already sees the
        // new value before it is on disk.
        sp(context).edit().putString(key, value).apply();
    }

    public static void removeSharedStringData(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static int getSharedIntData(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
