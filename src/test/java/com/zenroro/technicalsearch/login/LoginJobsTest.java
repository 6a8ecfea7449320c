/*
 * Robolectric tests that drive the login screens through their views against the server each test
 * starts through ServerTest. They cover phone-code login, the order of field checks, WeChat login
 * replayed by handing WXEntryActivity a response intent while the login screen is paused, binding
 * a phone after WeChat, and the agreement page's offline retry. Outcomes are checked through
 * SpUtils, the started intents and the server's stored rows.
 */
package com.zenroro.technicalsearch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ServerTest;
import com.zenroro.technicalsearch.mainui.TCMainActivity;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Phone login, WeChat login with and without a bound phone, the agreement. */
public class LoginJobsTest extends ServerTest {

    @Test
    public void phoneLoginSavesTheSessionKeys() {
        TCLoginActivity screen = open(TCLoginActivity.class, new Intent());
        // Asking for a code starts the countdown: the button is disabled and shows 60 seconds.
        requestCode(screen, "13800000001");
        assertFalse(screen.findViewById(R.id.code_tv).isEnabled());
        assertEquals("60秒", ((TextView) screen.findViewById(R.id.code_tv)).getText().toString());
        // Logging in with the same phone on a new login screen stores user u1 and a 32-character
        // secret key in preferences.
        login("13800000001");
        assertEquals("u1", SpUtils.getSharedStringData(screen, "user_id"));
        assertEquals(32, SpUtils.getSharedStringData(screen, "user_secretkey").length());
    }

    @Test
    public void loginStopsAtEachMissingOrWrongField() {
        TCLoginActivity screen = open(TCLoginActivity.class, new Intent());
        // Each click stops at the first missing field, in order: phone, then code, then the
        // agreement box.
        click(screen, R.id.login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String code = requestCode(screen, "13800000002");
        click(screen, R.id.login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.code_et, code);
        click(screen, R.id.login_btn);
        assertEquals("请阅读协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.is_read_xy)).setChecked(true);
        // A wrong code passes every local check, so the failure arrives as a toast from the
        // server's answer and no screen starts.
        type(screen, R.id.code_et, "000000");
        click(screen, R.id.login_btn);
        waitForToast("验证码错误");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Hands WXEntryActivity a SendAuth response with code, as WeChat does. */
    private static void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        // The response is written into extras in the SDK's own bundle form, which handleIntent
        // reads back into a SendAuth.Resp.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        // The checksum extra is computed from the same content, sdkVersion and package values that
        // are put alongside it.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // The entry screen closes once it has handled the intent, after saving the code.
        assertTrue(open(WXEntryActivity.class, intent).isFinishing());
    }

    /** Taps the WeChat button, lets WeChat answer with code and comes back to the login screen. */
    private static TCLoginActivity wechatLogin(String code) {
        ActivityController<TCLoginActivity> controller = Robolectric.buildActivity(TCLoginActivity.class).setup();
        click(controller.get(), R.id.weixin_iv);
        // No WeChat client exists under Robolectric, so the tap only shows this toast, and the
        // test supplies WeChat's answer itself.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Pausing and then resuming mirrors leaving for WeChat and coming back, which is when the
        // login screen reads wechat_code.
        controller.pause();
        wechatAnswers(code);
        controller.resume();
        return controller.get();
    }

    @Test
    public void wechatLoginOfABoundIdentityGoesStraightIn() {
        // A code whose user already has a phone leads straight to the main screen and stores that
        // user's id.
        waitForStart(wechatLogin("wx-code-zhang"), TCMainActivity.class);
        assertEquals("u1", SpUtils.getSharedStringData(org.robolectric.RuntimeEnvironment.getApplication(), "user_id"));
    }

    @Test
    public void wechatLoginWithoutAPhoneBindsOneFirst() {
        // For a code whose user has no phone, the login screen starts the bind screen instead, and
        // that intent is used to open it.
        Intent bindIntent = waitForStart(wechatLogin("wx-code-wang"), BindPhoneActivity.class);
        BindPhoneActivity bind = open(BindPhoneActivity.class, bindIntent);
        type(bind, R.id.code_et, requestCode(bind, "13900000003"));
        click(bind, R.id.login_btn);
        waitForStart(bind, TCMainActivity.class);
        // The bound phone is saved on the server's row for u3, and u3 becomes the local session.
        assertEquals("13900000003", server.find("users", "id", "u3").get("phone").getAsString());
        assertEquals("u3", SpUtils.getSharedStringData(bind, "user_id"));
    }

    @Test
    public void bindScreenCodeButtonComesBackWhenTheRequestFails() {
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent());
        type(bind, R.id.phone_et, "13900000003");
        // Set after typing and before clicking, so only the code request goes to an address it
        // cannot connect to, and the button must be enabled again for a retry.
        Url.baseUrl = "http://127.0.0.1:1/";
        click(bind, R.id.code_tv);
        // waitFor fails the test if the button is still disabled after 5 s.
        waitFor(() -> bind.findViewById(R.id.code_tv).isEnabled());
    }

    @Test
    public void agreementLoadsWhenOnlineAndRetriesAfterOffline() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the screen shows its offline view and loads nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UserAgreementActivity screen = open(UserAgreementActivity.class, new Intent());
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_wifi_view).getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, the retry tap hides the offline view and loads the agreement url.
        click(screen, R.id.no_wifi_reset_tv);
        assertEquals(View.GONE, screen.findViewById(R.id.no_wifi_view).getVisibility());
        assertEquals("https://app.example/agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
