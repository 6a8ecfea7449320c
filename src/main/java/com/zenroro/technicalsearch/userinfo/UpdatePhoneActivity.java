/*
 * Rebinds the account to a new phone number in two steps: request an SMS code, then submit the
 * number with that code. Each step first checks the number with RegisterUtils.registerPhoneNum and
 * rejects the number already bound, which is held in phoenNum. A successful code request starts a
 * countdown driven by messages to handler, and the code button stays disabled until it ends.
 * onDestroy drops any pending countdown messages. A successful bind returns the new number with
 * type 2 through setResult and closes the screen.
 */
package com.zenroro.technicalsearch.userinfo;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.LoginBean;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.RegisterUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.gyf.immersionbar.ImmersionBar;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.qalsdk.service.QalService;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rxhttp.RxHttp;

public class UpdatePhoneActivity extends AppCompatActivity implements View.OnClickListener {


    private ImmersionBar mImmersionBar;
    private TextView codeTv;
    private Context mContext;
    /**
     * Read from the "nameOrCompany" extra, so the caller passes the current phone number under
     * that key.
     */
    private String phoenNum;//用户当前绑定的电话号码
    private String authCode = "获取验证码";
    /**
     * Seconds left in the resend countdown; the handler sets it back to 60 when the countdown
     * ends, ready for the next request.
     */
    private int authCodeTime = 60;
    private EditText phoneEt;
    private EditText codeEt;
    private TextView loginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)     //修改状态栏颜色
                .flymeOSStatusBarFontColor(R.color.black)      //修改魅族手机状态栏字体颜色
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        setContentView(R.layout.activity_update_phone);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mContext = this;
        phoenNum = getIntent().getStringExtra("nameOrCompany");
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        codeTv = (TextView) findViewById(R.id.code_tv);
        loginTv = (TextView) findViewById(R.id.login_btn);
        findViewById(R.id.edit_userinfo_back_iv).setOnClickListener(this);
        codeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    /**
     * 关闭键盘事件
     */
    public void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_userinfo_back_iv:
                finish();
                break;
            case R.id.login_btn:
                bindPhone();
                break;
            case R.id.code_tv:
                // A false result from RegisterUtils.registerPhoneNum stops the click here and no
                // request is sent.
                if (RegisterUtils.registerPhoneNum(phoneEt.getText().toString()) == false) return;
                // This is an exact text comparison, so the same number typed with extra spaces
                // counts as different.
                if (phoenNum.equals(phoneEt.getText().toString())) {
                    ToastUtil.toastShortMessage("该手机号已经绑定此账户,请更换其他手机号！");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("phoneNum", phoneEt.getText().toString());
                Set<String> ignores = new HashSet<>();
                Map<String, Object> signParams = EncryptUtils.paramsSign(this, params, ignores);
                // The code button is disabled on subscribe. A failed request or the countdown
                // finishing turns it back on.
                RxHttp.get(Url.GET_CODE_UPDATE_PHONE)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .doOnSubscribe(disposable -> codeTv.setEnabled(false))
                        .doFinally(
                                () -> {
                                    Log.e("login", "请求完成");
                                })
                        .as(RxLife.asOnMain(this))
                        .subscribe(s -> {
                            ToastUtil.toastShortMessage("验证码发送成功");
                            // Message 0 starts the countdown at once, so the first tick shows 60
                            // seconds right after the success toast.
                            handler.sendEmptyMessage(0);
                        }, (OnError) errorInfo -> {
                            // The countdown that would re-enable the button never starts after a
                            // failed request, so it must be re-enabled here or it stays disabled.
                            codeTv.setEnabled(true);
                            UpdatePhoneActivityOnClickError.INSTANCE.onError(errorInfo);
                        });


                break;
        }
    }

    static void onGetCodeError(ErrorInfo errorInfo) {
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
        Log.e("login", "请求失败");
    }


    /**
     * Each message shows the current value and then decrements it. Starting from 60, the labels
     * run from 60 down to 1. On the tick that reaches 0, the value drops to -1 and the label is
     * replaced at once by the resend text. So it takes 61 messages about 60 seconds apart, and no
     * further message is queued after the reset.
     */
    Handler handler = new Handler() {
        @Override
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
        // Clears delayed countdown messages so none run after the activity is gone and touch its
        // views.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * @Function: 绑定新的手机号
     */
    private void bindPhone() {
        if (RegisterUtils.registerPhoneNum(phoneEt.getText().toString()) == false) return;
        if (phoenNum.equals(phoneEt.getText().toString())) {
            ToastUtil.toastShortMessage("该手机号已经绑定此账户,请更换其他手机号！");
            return;
        }
        // The code is checked only for presence; whether it is correct is left to the server.
        if (StringUtils.isEmpty(codeEt.getText().toString())) {
            ToastUtil.toastShortMessage("请输入短信验证码");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // This request uses the keys "mobile" and "code", while the code request sent the number
        // as "phoneNum".
        params.put("mobile", phoneEt.getText().toString());
        params.put("code", codeEt.getText().toString());

        Set<String> ignores = new HashSet<>();
        Map<String, Object> signParams = EncryptUtils.paramsSign(this, params, ignores);
        RxHttp.postJson(Url.UPDATE_PHONE)
                .addAll(signParams)
                .asResponse(String.class)
                .doOnSubscribe(disposable -> {
                })
                .doFinally(
                        () -> {
                        })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // A response body of exactly "0" counts as failure and keeps the screen open;
                    // any other string counts as success.
                    if ("0".equals(s)) {
                        ToastUtil.toastShortMessage("更改失败!");
                    } else {
                        // Stops the running countdown before finishing so no queued tick fires
                        // afterwards.
                        handler.removeMessages(0);
                        closeKeybord();
                        Intent intent = new Intent(this, EditUserInfoActivity.class);
                        // Type is always 2 here instead of being read from the launching intent.
                        intent.putExtra("type", 2);
                        intent.putExtra("nameOrCompany", phoneEt.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, UpdatePhoneActivityBindPhoneError.INSTANCE);
    }

    /**
     * Shows the error message and keeps the entered number and code, so the user can submit again.
     */
    static void onBindPhoneError(ErrorInfo errorInfo) {
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
    }

    /**
     * 跳转到首页
     */
    private void jumpToHomeActivity() {
        startActivity(new Intent(this, TCMainActivity.class));
        finish();
    }


    private void saveData(LoginBean loginBean) {
        if (!TextUtils.isEmpty(loginBean.getUserId())) {
            SpUtils.setSharedStringData(mContext, "user_id", loginBean.getUserId());
        }

        if (!TextUtils.isEmpty(loginBean.getToken())) {
            SpUtils.setSharedStringData(mContext, "user_token", loginBean.getToken());
        }

        if (!TextUtils.isEmpty(loginBean.getSecretKey())) {
            String secretKey = EncryptUtils.decryptByAES128(loginBean.getSecretKey(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            SpUtils.setSharedStringData(QalService.context, "user_secretkey", secretKey);
        }

        if (!TextUtils.isEmpty(loginBean.getMd5Salt())) {
            String md5Salt = EncryptUtils.decryptByAES128(loginBean.getMd5Salt(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            SpUtils.setSharedStringData(QalService.context, "user_md5salt", md5Salt);
        }
    }

}
