/*
 * Signs a user in either with a phone number and SMS code or through WeChat authorization, then
 * stores the returned identity and opens the main screen. Tapping the code label requests an SMS,
 * and on success the handler runs a 60-second countdown on that same label, one tick per second.
 * The WeChat path sends an auth request; when the activity resumes, it reads a code from shared
 * preferences under wechat_code and posts it to the server. Both login requests attach the device
 * brand and a push token chosen by brand, and Huawei and Honor devices fetch that token on a
 * background thread during creation. saveData then registers push aliases and persists the user
 * id, the token and decrypted keys.
 */
package com.zenroro.technicalsearch.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.AppManager;
import com.zenroro.technicalsearch.util.AppUtils;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.JPushSetUtils;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.RegisterUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.SystemUtil;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.util.Util;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qalsdk.service.QalService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import rxhttp.RxHttp;

//登录界面
public class TCLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "TCLoginActivity";
    //记录是否点击微信登录
    private int isWxLogin = 0;
    //沉浸式状态栏
    private ImmersionBar mImmersionBar;
    private Context mContext;
    private EditText phoneEt, codeEt;
    private TextView codeTv, loginTv, xieyiTv;
    private CheckBox isReadCb;
    private ImageView weixinIv;
    //验证码
    private String authCode = "获取验证码";
    /**
     * Seconds left in the resend countdown. The handler shows this value, decrements it, and
     * resets it to 60 once it drops below 0.
     */
    private int authCodeTime = 60;
    //微信api
    private IWXAPI api;
    /**
     * Each message shows the current count and then decrements it, so the label runs from 60秒 down
     * to 0秒 over 61 ticks. On the tick after 0秒 the count reaches -1, so it is restored to 60, the
     * label reads 重发验证码 and is enabled again. Otherwise the next tick is scheduled 1000 ms later.
     * A single chain of what=0 messages drives the countdown, and a successful login removes it.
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
        // Drops any pending countdown ticks, so the handler does not write to codeTv after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is white with dark icons, and fitsSystemWindows keeps the layout below
        // it.
        this.mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(true, 0.2f);
        this.mImmersionBar.init();
        // Registered with AppManager; the WeChat success path later asks AppManager to finish
        // TCLoginActivity as well.
        AppManager.getAppManager().addActivity(TCLoginActivity.this);
        setContentView(R.layout.activity_login);
        //适配全面屏机型
        ScreenAdapterTools.getInstance().loadView((ViewGroup)getWindow().getDecorView());

        // Only Huawei and Honor devices fetch a push token here. The Xiaomi and other-brand tokens
        // are read from preferences under keys this file never writes.
        if (android.text.TextUtils.equals(SystemUtil.getDeviceBrand(), "HUAWEI") || android.text.TextUtils.equals(SystemUtil.getDeviceBrand(), "HONOR")) {
            getToken();
        }

        //微信api
        regToWx();
        mContext = this;
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        codeTv = findViewById(R.id.code_tv);
        loginTv = findViewById(R.id.login_btn);
        xieyiTv = findViewById(R.id.is_read_xy_tv);
        isReadCb = findViewById(R.id.is_read_xy);
        weixinIv = findViewById(R.id.weixin_iv);

        codeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        weixinIv.setOnClickListener(this);
        // Checking the box enables the login button and unchecking it disables the button; onClick
        // also checks the box before it calls login.
        isReadCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginTv.setEnabled(isChecked);
            }
        });
        xieyiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TCLoginActivity.this, UserAgreementActivity.class));
            }
        });
    }

    //设置登录协议高亮
    private void setxieyi() {
        // The clickable span covers only the bracketed title appended after the prefix. It starts
        // at prefix.length() and ends at the full string's length, so with a 4-character prefix
        // the 13-character title spans 4 to 17.
        String prefix = getResources().getString(R.string.loginone);
        SpannableString sp = new SpannableString(prefix + "《用户服务协议及隐私政策》");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去下划线
                ds.setColor(getResources().getColor(R.color.mainBottomTextColor));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TCLoginActivity.this, UserAgreementActivity.class));
            }
        }, prefix.length(), (prefix + "《用户服务协议及隐私政策》").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the background that LinkMovementMethod draws while the
        // span is pressed.
        xieyiTv.setHighlightColor(Color.TRANSPARENT);
        //设置该方法后才能响应
        xieyiTv.setText(sp);
        xieyiTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //跳转到主页
    private void jumpToHomeActivity() {
        startActivity(new Intent(this, TCMainActivity.class));
        // Finishing here removes the login screen, so Back from the main screen does not return to
        // it.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixin_iv://微信登录
                // Recorded before the request, so that the next onResume looks for a stored WeChat
                // code.
                isWxLogin = 1;
                loginForWx();
                break;
            case R.id.login_btn:
                // The checks run in order: empty phone, phone format, empty code, then the
                // agreement box. The first failure ends the click. A failed format check returns
                // without any toast from this method.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入手机号");
                    return;
                } else if (!RegisterUtils.registerPhoneNum(phoneEt.getText().toString())) {
                    return;
                }

                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入验证码");
                    return;
                }

                if (!isReadCb.isChecked()) {
                    ToastUtil.toastShortMessage("请阅读协议");
                } else {
                    login();
                }
                break;
            case R.id.code_tv:
                // An invalid number returns before the label is disabled or any request is sent.
                if (!RegisterUtils.registerPhoneNum(phoneEt.getText().toString())) {
                    return;
                }

                // The label is disabled on subscribe, which blocks repeat taps while the request
                // is in flight. On success it stays disabled and the countdown starts. On failure
                // it is enabled again so the user can retry.
                RxHttp.get(Url.GET_CODE)
                        .add("phoneNum", phoneEt.getText().toString())
                        .asResponse(String.class)
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                codeTv.setEnabled(false);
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
                                ToastUtil.toastShortMessage("验证码发送成功");
                                codeTv.setEnabled(false);
                                // One immediate message shows 60秒 at once; every later tick is
                                // scheduled by the handler itself.
                                handler.sendEmptyMessage(0);
                            }
                        }, new OnError() {
                            @Override
                            public void onError(ErrorInfo info) throws Exception {
                                //请求失败时允许重新获取验证码
                                codeTv.setEnabled(true);
                                ToastUtil.toastShortMessage(info.getErrorMsg());
                                Log.e("login", "请求失败");
                            }
                        });


                break;
        }
    }

    //微信注册
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    //微信登录
    private void loginForWx() {
        // Without the WeChat client, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastShortMessage("您的设备未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // This activity does not receive the auth response directly. It relies on onResume
            // reading wechat_code from preferences.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //微信登录
        if (isWxLogin == 1) {
            // A missing or empty code gives the 微信登录失败 toast instead of a request.
            String code = SpUtils.getSharedStringData(mContext, "wechat_code");
            //获取到了code，需要与服务器交互
            if (!StringUtils.isEmpty(code)) {
                // The dialog cannot be cancelled. It is closed by either success branch in
                // wechatLogin or by onWechatLoginError.
                ProgressUtil.show(this, "登录中", false);
                wechatLogin(code);
            } else {
                ToastUtil.toastShortMessage("微信登录失败");
            }
            isWxLogin = 0;
        }

    }

    //微信登录的网络请求
    private void wechatLogin(String code) {
        // Huawei and Honor both send brand HUAWEI with the token stored under hua_wei_token.
        // XIAOMI uses xiao_mi_token, and every other brand sends its own name with other_token.
        // For example, a HONOR device posts brand HUAWEI.
        String brand = SystemUtil.getDeviceBrand();
        String token;
        if (android.text.TextUtils.equals(brand, "HUAWEI") || android.text.TextUtils.equals(brand, "HONOR")) {
            token = SpUtils.getSharedStringData(this, "hua_wei_token");
            brand = "HUAWEI";
        } else if ("XIAOMI".equals(brand)) {
            token = SpUtils.getSharedStringData(mContext, "xiao_mi_token");
        } else {
            token = SpUtils.getSharedStringData(mContext, "other_token");
        }
        RxHttp.postJson(Url.WEIXIN_LOGIN)
                .add("code", code)
                .add("ostype", "android")
                .add("appVersion", AppUtils.getVersionName(mContext))
                .add("brand", brand)
                .add("model", SystemUtil.getSystemModel())
                .add("token", token)
                .asResponse(LoginBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        // An isBindPhone of exactly "1" means the account already has a phone: the
                        // data is saved and the main screen opens. Any other value, including
                        // null, sends the LoginBean as JSON in the loginbean extra to
                        // BindPhoneActivity without saving anything.
                        if ("1".equals(loginBean.getIsBindPhone())) {
                            ProgressUtil.close();
                            saveData(loginBean);
                            startActivity(new Intent(TCLoginActivity.this, TCMainActivity.class));
                            finish();
                            AppManager.getAppManager().finishActivity(TCLoginActivity.class);
                        } else {
                            ProgressUtil.close();
                            Intent intent = new Intent(mContext, BindPhoneActivity.class);
                            intent.putExtra("loginbean", new Gson().toJson(loginBean));
                            startActivity(intent);
                            finish();
                        }
                    }
                }, TCLoginActivityWechatLoginError.INSTANCE);
    }

    /**
     * Static, so it reads no activity state. It closes the progress dialog and shows the error
     * message as a toast.
     */
    static void onWechatLoginError(ErrorInfo info) {
        ProgressUtil.close();
        ToastUtil.toastShortMessage(info.getErrorMsg());
    }

    //华为设备获取token
    private void getToken() {
        // 创建一个新线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // 从agconnect-services.json文件中读取appId
                    String appId = AGConnectServicesConfig.fromContext(TCLoginActivity.this).getString("client/app_id");
                    // 输入token标识"HCM"
                    String tokenScope = "HCM";
                    // The HCM scope requests the push token for this app id.
                    String token = HmsInstanceId.getInstance(TCLoginActivity.this).getToken(appId, tokenScope);
                    Log.e(TAG, "get token:" + token);

                    // 判断token是否为空
                    if (!TextUtils.isEmpty(token)) {
                        // The token is stored only if it is non-empty, and failures are only
                        // logged, so any earlier stored token stays. A login sent before this
                        // write completes uses whatever hua_wei_token held before.
                        SpUtils.setSharedStringData(TCLoginActivity.this, "hua_wei_token", token);
                    }

                } catch (ApiException e) {
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        };

        // 启动该线程
        thread.start();
    }

    /**
     * 分享到朋友圈
     */
    private void sendToWxTimeline() {
        // Builds a webpage message for the WeChat timeline, with a thumbnail made from the
        // launcher icon.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.qq.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";

        Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(originBitmap, 150, 150, true);
        // The full-size bitmap is recycled once the 150x150 copy exists, because only the copy is
        // encoded into thumbData.
        originBitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbnailBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current milliseconds, so each request
        // gets a distinct tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 发送到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享给微信好友
     */
    private void sendToWxSession() {
        // Builds the same message as sendToWxTimeline; only the scene differs, sending it to a
        // chat instead of the timeline.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.qq.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(originBitmap, 150, 150, true);
        originBitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbnailBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 发送给微信好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    // 检查transaction参数
    private String buildTransaction(final String type) {
        // A null type yields only the milliseconds. Otherwise the type is a prefix, so type
        // "webpage" at 5000 ms gives "webpage5000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //登录
    private void login() {

        // Rechecks the phone format and the SMS code; either failure returns before any request is
        // sent.
        if (!RegisterUtils.registerPhoneNum(phoneEt.getText().toString())) {
            return;
        }

        if (StringUtils.isEmpty(codeEt.getText().toString())) {
            ToastUtil.toastShortMessage("请输入短信验证码");
            return;
        }

        // The brand and token are chosen as in wechatLogin. Honor devices send HUAWEI together
        // with the HMS token.
        String brand = SystemUtil.getDeviceBrand();
        String token;
        if (android.text.TextUtils.equals(brand, "HUAWEI") || android.text.TextUtils.equals(brand, "HONOR")) {
            token = SpUtils.getSharedStringData(this, "hua_wei_token");
            brand = "HUAWEI";
        } else if ("XIAOMI".equals(brand)) {
            token = SpUtils.getSharedStringData(mContext, "xiao_mi_token");
        } else {
            token = SpUtils.getSharedStringData(mContext, "other_token");
        }

        // The progress dialog opens on subscribe. Success stops the countdown, saves the response,
        // closes the dialog and opens the main screen. Failure goes to onLoginError.
        RxHttp.postJson(Url.PHONE_CODE_LOGIN)
                .add("mobile", phoneEt.getText().toString())
                .add("code", codeEt.getText().toString())
                .add("ostype", "android")
                .add("appVersion", AppUtils.getVersionName(mContext))
                .add("brand", brand)
                .add("model", SystemUtil.getSystemModel())
                .add("token", token)
                .asResponse(LoginBean.class)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ProgressUtil.show(TCLoginActivity.this);
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        //清除定时器
                        handler.removeMessages(0);
                        // The data is saved before the jump, so user_id and user_token are already
                        // stored when the main screen starts.
                        saveData(loginBean);
                        ProgressUtil.close();
                        jumpToHomeActivity();
                    }
                }, TCLoginActivityLoginError.INSTANCE);
    }

    static void onLoginError(ErrorInfo info) {
        ProgressUtil.close();
        ToastUtil.toastShortMessage(info.getErrorMsg());
    }

    //保存数据
    private void saveData(LoginBean loginBean) {

        // Xiaomi devices set their MiPush alias to the stored xiao_mi_token and enable push.
        // Brands other than Xiaomi, Huawei and Honor resume JPush and set the alias to
        // other_token. Huawei and Honor set no alias here.
        if (android.text.TextUtils.equals(SystemUtil.getDeviceBrand(), "XIAOMI")) {
            MiPushClient.setAlias(mContext, SpUtils.getSharedStringData(mContext, "xiao_mi_token"), null);
            Log.e("xiaomi", "小米注册的别名alias:" + SpUtils.getSharedStringData(mContext, "xiao_mi_token"));
            MiPushClient.enablePush(mContext);
        } else if (!android.text.TextUtils.equals(SystemUtil.getDeviceBrand(), "HUAWEI") && !android.text.TextUtils.equals(SystemUtil.getDeviceBrand(), "HONOR")) {
            JPushInterface.resumePush(mContext);
            JPushSetUtils.setAlias(SpUtils.getSharedStringData(mContext, "other_token"), mContext);
        }

        // Empty fields are skipped, so a value stored earlier survives. is_login becomes 1 when a
        // token, secret key or MD5 salt is present; a response carrying only a user id leaves
        // is_login unchanged.
        if (!TextUtils.isEmpty(loginBean.getUserId())) {
            SpUtils.setSharedStringData(this, "user_id", loginBean.getUserId());
        }
        if (!TextUtils.isEmpty(loginBean.getToken())) {
            SpUtils.setSharedStringData(this, "user_token", loginBean.getToken());
            //登录成功
            SpUtils.setSharedIntData(mContext, "is_login", 1);
        }

        if (!TextUtils.isEmpty(loginBean.getSecretKey())) {
            // The secret key and salt arrive AES-128 encrypted and are stored decrypted. They are
            // written through QalService.context, while the other values go through this activity.
            String secretkey = EncryptUtils.decryptByAES128(loginBean.getSecretKey(), "AES_KEY_16_BYTES", "AES_IV_PLACEHOLDER");
            SpUtils.setSharedStringData(QalService.context, "user_secretkey", secretkey);
            SpUtils.setSharedIntData(mContext, "is_login", 1);

        }
        if (!TextUtils.isEmpty(loginBean.getMd5Salt())) {
            String md5Salt = EncryptUtils.decryptByAES128(loginBean.getMd5Salt(), "AES_KEY_16_BYTES", "AES_IV_PLACEHOLDER");
            SpUtils.setSharedStringData(QalService.context, "user_md5salt", md5Salt);
            SpUtils.setSharedIntData(mContext, "is_login", 1);

        }
    }
}
