/*
 * Lets a user who arrived with third-party login details attach a phone number: it requests an SMS
 * code, runs a resend countdown, then posts the phone, the code, device data and those login
 * details to the bind endpoint. onCreate parses the "loginbean" extra into loginBean, which
 * bindPhone later reads. A successful code request starts the Handler countdown by sending message
 * 0. A successful bind stops that countdown, marks the user as logged in, stores the returned
 * credentials in shared preferences and opens the main screen. onDestroy clears any pending
 * countdown messages.
 */
package com.zenroro.technicalsearch.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.AppUtils;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.RegisterUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.SystemUtil;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.qalsdk.service.QalService;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import rxhttp.RxHttp;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText codeEt;
    private TextView codeTv;
    private TextView loginTv;
    private LoginBean loginBean;
    private Context mContext;
    private ImmersionBar mImmersionBar;
    private String authCode = "获取验证码";
    /**
     * Seconds left before the code button can be used again; the countdown puts it back to 60 once
     * it runs past zero.
     */
    private int authCodeTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸式
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true, 0.2f);

        mImmersionBar.init();
        setContentView(R.layout.activity_bind_phone);
        //屏幕适配
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mContext = this;
        // The extra holds JSON for a LoginBean; when it is missing or empty, loginBean stays null.
        String loginbeanStr = getIntent().getStringExtra("loginbean");

        if (!TextUtils.isEmpty(loginbeanStr)) {
            loginBean = new Gson().fromJson(loginbeanStr, LoginBean.class);
        }

        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        codeTv = findViewById(R.id.code_tv);
        loginTv = findViewById(R.id.login_btn);

        codeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.code_tv:

                // When RegisterUtils rejects the number, no request is sent.
                if (RegisterUtils.registerPhoneNum(phoneEt.getText().toString()) == false)
                    return;

                RxHttp.get(Url.GET_CODE)
                        .add("phoneNum", phoneEt.getText().toString())
                        .asResponse(String.class)
                        .doOnSubscribe(disposable -> codeTv.setEnabled(false))//请求之前执行
                        .doFinally(() -> Log.e("login", "请求完成"))//请求结束后执行
                        .as(RxLife.asOnMain(this))
                        .subscribe(s -> {
                            //请求成功回调
                            ToastUtil.toastShortMessage("验证码发送成功");
                            // Message 0 starts the countdown, and handleMessage then schedules
                            // each following tick itself.
                            handler.sendEmptyMessage(0);
                        }, (OnError) info -> {
                            codeTv.setEnabled(true);
                            BindPhoneActivityOnClickError.INSTANCE.onError(info);
                        });
                break;
            case R.id.login_btn:

                bindPhone();
                break;
        }

    }

    private void bindPhone() {
        if (RegisterUtils.registerPhoneNum(phoneEt.getText().toString()) == false)
            return;
        if (StringUtils.isEmpty(codeEt.getText().toString())) {
            ToastUtil.toastShortMessage("请输入短信验证码");
            return;
        }

        String deviceBrand = SystemUtil.getDeviceBrand();
        String token;
        // Chooses the stored push token by brand: "HUAWEI" or "HONOR" read "hua_wei_token",
        // "XIAOMI" reads "xiao_mi_token", and any other value reads "other_token". These are
        // exact, case-sensitive matches.
        if (TextUtils.equals(deviceBrand, "HUAWEI") || TextUtils.equals(deviceBrand, "HONOR")) {
            token = SpUtils.getSharedStringData(mContext, "hua_wei_token");
        } else if ("XIAOMI".equals(deviceBrand)) {
            token = SpUtils.getSharedStringData(mContext, "xiao_mi_token");
        } else {
            token = SpUtils.getSharedStringData(mContext, "other_token");
        }

        RxHttp.postJson(Url.BIND_PHONE)
                .add("mobile", phoneEt.getText().toString())
                .add("code", codeEt.getText().toString())
                .add("ostype", "android")
                .add("appVersion", AppUtils.getVersionName(mContext))
                .add("brand", deviceBrand)
                .add("model", SystemUtil.getSystemModel())
                .add("token", token)
                .add("imgHead", loginBean.getImgHead())
                .add("name", loginBean.getUserName())
                .add("appOpenid", loginBean.getOpenid())
                .add("unionid", loginBean.getUnionid())
                .asResponse(LoginBean.class)
                .doOnSubscribe(disposable -> {})//请求之前执行
                .doFinally(() -> {})//请求结束后执行
                .as(RxLife.asOnMain(this))
                .subscribe((LoginBean loginBean) -> {
                    //请求成功回调
                    handler.removeMessages(0);
                    // Runs after the pending countdown ticks are removed, so no tick fires once
                    // this screen has been left. The flag records the logged-in state in shared
                    // preferences.
                    SpUtils.setSharedIntData(mContext, "is_login", 1);

                    // The lambda parameter hides the field, so this saves the bean the server
                    // returned and not the one passed in the intent.
                    saveData(loginBean);
                    jumpToHomeActivity();
                }, BindPhoneActivityBindPhoneError.INSTANCE);
    }

    /**
     * Shows the error message from the request as a short toast and logs the failure. Being
     * static, it keeps no reference to an activity.
     */
    static void onGetCodeError(ErrorInfo info) {
        //请求失败回调
        ToastUtil.toastShortMessage(info.getErrorMsg());
        Log.e("login", "请求失败");
    }

    static void onBindPhoneError(ErrorInfo info) {
        //请求失败回调
        ToastUtil.toastShortMessage(info.getErrorMsg());
    }

    private void jumpToHomeActivity() {

        Intent intent = new Intent(this, TCMainActivity.class);
        startActivity(intent);
        // Finishing here keeps the back button from returning to the bind screen.
        finish();
    }

    /**
     * Each field is written only when it is non-empty, so an empty value leaves the earlier stored
     * value in place. The secret key and the MD5 salt arrive encrypted; they are decrypted with
     * AES-128 and stored through QalService.context, not through this activity's context.
     */
    private void saveData(LoginBean loginBean) {

        if (!TextUtils.isEmpty(loginBean.getUserId())) {
            SpUtils.setSharedStringData(mContext, "user_id", loginBean.getUserId());
        }

        if (!TextUtils.isEmpty(loginBean.getToken())) {

            SpUtils.setSharedStringData(mContext, "user_token", loginBean.getToken());
        }

        if (!TextUtils.isEmpty(loginBean.getSecretKey())) {

            String secretKey = EncryptUtils.decryptByAES128(loginBean.getSecretKey(), "AES_KEY_PLACEHLD", "AES_IV_PLACEHLD");
            SpUtils.setSharedStringData(QalService.context, "user_secretkey", secretKey);

        }

        if (!TextUtils.isEmpty(loginBean.getMd5Salt())) {

            String md5Salt = EncryptUtils.decryptByAES128(loginBean.getMd5Salt(), "AES_KEY_PLACEHLD", "AES_IV_PLACEHLD");
            SpUtils.setSharedStringData(QalService.context, "user_md5salt", md5Salt);

        }

    }

    //手机获取验证码倒计时
    Handler handler = new Handler() {

        // Shows the remaining seconds and then decrements. Trace from 60: it shows "60秒" and
        // becomes 59, then schedules the next tick after 1000 ms. At 0 it shows "0秒", drops to -1,
        // and at once resets to 60, shows "重发验证码" and enables the button. That makes 61 ticks over
        // about 60 seconds.
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            codeTv.setText(authCodeTime + "秒");
            authCodeTime--;

            if (authCodeTime < 0) {

                authCodeTime = 60;
                codeTv.setText("重发验证码");
                codeTv.setEnabled(true);

            } else {

                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all queued messages stops a running countdown from updating codeTv after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
