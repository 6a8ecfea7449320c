package com.zenroro.technicalsearch;

import android.app.Application;

import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.tencent.qalsdk.service.QalService;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

/**
 * App-wide setup: the screen adapter that the layouts pass through, the context of the
 * toast helper, and the context through which the login screens store the user's keys.
 */
public class TCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenAdapterTools.init(this);
        ToastUtil.init(this);
        QalService.context = this;
    }
}
