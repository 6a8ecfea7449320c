/*
 * A settings screen that sends taps on its rows to language settings, the user agreement screen,
 * closing, or logout. Logout sends a signed GET request to the logout endpoint. A response arrives
 * on the main thread and clears the stored session values, marks the user as logged out in shared
 * preferences and swaps this screen for the login screen. Failures go to a separate error handler
 * instead.
 */
package com.zenroro.technicalsearch.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.login.UserAgreementActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.rxjava.rxlife.RxLife;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 设置页面
 */
public class TCSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Rescales the inflated views through the screen adaptation library. It runs after
        // setContentView so the whole decor view tree exists.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        findViewById(R.id.layout_language).setOnClickListener(this);
        findViewById(R.id.imgBtn_back).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.logout_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every click listener set in onCreate points here, so a new clickable row needs both a
        // listener there and a case here.
        switch (v.getId()) {
            case R.id.layout_language:
                intent = new Intent(this, TCLanguagaSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.imgBtn_back:
                finish();
                break;
            case R.id.rl_clear_cache:
                intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_tv:
                logout();
                break;
        }
    }

    private void delete() {
        try {
            // Reads the app id from the AppGallery Connect config and deletes the HCM push token
            // for it. A failed deletion is only logged and never rethrown.
            String appId = AGConnectServicesConfig.fromContext(this).getString("client/app_id");
            String tokenScope = "HCM";

            HmsInstanceId.getInstance(this).deleteToken(appId, tokenScope);
            Log.i("logout", "deleteToken success.");

        } catch (ApiException e) {
            Log.e("logout", "deleteToken failed." + e);
        }
    }

    private void logout() {
        Map<String, Object> params = new HashMap<>();
        // Signs an empty parameter map with an empty set passed to paramsSign, and the result goes
        // on the request as query parameters.
        Map<String, String> map = EncryptUtils.paramsSign(this, params, new HashSet<String>());
        RxHttp.get(Url.PHONE_CODE_LOGOUT)
                .addAll(map)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Uses the first 16 characters of the stored secret key as both the
                        // AES-128 key and the IV, because 16 characters make 128 bits. A stored
                        // value shorter than 16 characters makes substring throw here.
                        String key = SpUtils.getSharedStringData(TCSettingActivity.this, "user_secretkey").substring(0, 16);
                        EncryptUtils.decryptByAES128(s, key, key);
                        // Removes the token, user id, salt and secret key before setting is_login
                        // to 0, so no session data stays behind a logged-out flag.
                        SpUtils.removeSharedStringData(TCSettingActivity.this,"user_token");
                        SpUtils.removeSharedStringData(TCSettingActivity.this,"user_id");
                        SpUtils.removeSharedStringData(TCSettingActivity.this,"user_md5salt");
                        SpUtils.removeSharedStringData(TCSettingActivity.this,"user_secretkey");
                        SpUtils.setSharedIntData(TCSettingActivity.this, "is_login",0);
                        // Finishing right after opening the login screen keeps Back from returning
                        // to settings.
                        startActivity(new Intent(TCSettingActivity.this, TCLoginActivity.class));
                        finish();
                    }
                }, TCSettingActivityLogoutError.INSTANCE);
    }

    /**
     * Shows the error message from the ErrorInfo as a short toast.
     */
    static void onLogoutError(ErrorInfo errorInfo) {
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
        Log.e("login", "请求失败");
    }
}
