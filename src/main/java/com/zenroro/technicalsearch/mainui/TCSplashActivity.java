/*
 * Shows a splash screen, then after 2000 ms sends the user on based on stored flags. The guide
 * opens when is_first is 0, the home screen when is_login is 1, and login otherwise. onCreate
 * queues a delayed message on MyHandler, and handleMessage calls the matching jump method. Each
 * jump method starts its target and finishes the splash. On devices whose brand reads HUAWEI or
 * HONOR, it also fetches a push token on a new thread and stores it under hua_wei_token.
 */
package com.zenroro.technicalsearch.mainui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.GuideActivity;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.SystemUtil;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.lang.ref.WeakReference;

/**
 * 闪屏页面
 */
public class TCSplashActivity extends AppCompatActivity {

    private final MyHandler mHandler = new MyHandler(this);

    public static final int GUIDE_TAG = 1;
    public static final int LOGIN_TAG = 2;
    public static final int HOME_TAG = 3;
    private static final int START_LOGIN = 2873;

    private static final String TAG = "TCSplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When the task already holds other activities and the launcher fires MAIN again, this
        // copy finishes at once. The existing task stays in front instead of replaying the splash.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)  &&  getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        if (
                TextUtils.equals(SystemUtil.getDeviceBrand(), "HUAWEI") ||
                        TextUtils.equals(SystemUtil.getDeviceBrand(), "HONOR")
        ) {
            getToken();
        }

        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // One target is chosen now and fired after 2000 ms. For example, is_first 1 with is_login
        // 1 sends HOME_TAG, and is_first 1 with is_login 0 sends LOGIN_TAG. is_first 0 goes to the
        // guide whatever is_login holds.
        if (SpUtils.getSharedIntData(TCSplashActivity.this, "is_first") == 0) {
            mHandler.sendEmptyMessageDelayed(GUIDE_TAG, 2000);
        } else {
            if (SpUtils.getSharedIntData(TCSplashActivity.this, "is_login") == 1) {
                mHandler.sendEmptyMessageDelayed(HOME_TAG, 2000);
            } else {
                mHandler.sendEmptyMessageDelayed(LOGIN_TAG, 2000);
            }
        }
    }
    /**
     * Reads the app id from the services config and asks HmsInstanceId for a token with scope HCM.
     * It runs on a new thread so onCreate and the 2000 ms timer are not held up. Only a non-empty
     * token is written. An ApiException is logged and leaves any stored token as it was.
     */
    private void getToken() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(TCSplashActivity.this).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(TCSplashActivity.this).getToken(appId, "HCM");
                    Log.e(TAG,"get token: " + (TextUtils.isEmpty(token) ? "empty" : "received"));
                    if(!TextUtils.isEmpty(token)) {
                        SpUtils.setSharedStringData(TCSplashActivity.this, "hua_wei_token", token);
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        };
        thread.start();
    }
    private static class MyHandler extends Handler {

        /**
         * Held weakly so a pending delayed message does not keep the splash activity reachable. If
         * the activity has been collected, handleMessage drops the message.
         */
        private final WeakReference<TCSplashActivity> mActivity;

        public MyHandler(TCSplashActivity activity) {
            mActivity = new WeakReference<TCSplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TCSplashActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case GUIDE_TAG:
                        activity.jumpToGuideActivity();
                        break;
                    case LOGIN_TAG:
                        activity.jumpToTcLoginActivity();
                        break;
                    case HOME_TAG:
                        activity.jumpToMainActivity();
                        break;
                }
            }
        }
    }

    /**
     * CLEAR_TOP removes activities stacked above an existing TCMainActivity in the task. Finishing
     * afterwards keeps the splash out of the back stack.
     */
    private void jumpToMainActivity() {
        Intent it = new Intent(TCSplashActivity.this, TCMainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    private void jumpToTcLoginActivity() {
        startActivity(new Intent(TCSplashActivity.this, TCLoginActivity.class));
        finish();
    }

    private void jumpToGuideActivity() {
        startActivity(new Intent(TCSplashActivity.this, GuideActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回按钮
    }
}
