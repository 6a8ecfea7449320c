// Stand-in for AndroidScreenAdaptation's ScreenAdapterTools: this app's layouts are written in dp, so there is
// nothing to scale and loadView leaves the views as they are.
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.view.View;

public class ScreenAdapterTools {

    private static ScreenAdapterTools sInstance;

    public static void init(Context context) {
        sInstance = new ScreenAdapterTools();
    }

    public static ScreenAdapterTools getInstance() {
        return sInstance;
    }

    public void loadView(View view) {
    }
}
