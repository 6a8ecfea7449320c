/*
 * Shows the user agreement page in a WebView, or a retry view when there is no network. initView
 * wires up the back button and the retry text, and hides the WebView when offline. initData loads
 * the page only when the network is available; the retry text repeats that check and calls
 * initData once it passes. loadPage sets up the WebView, keeps link navigation inside it, and ties
 * a progress dialog to each page load.
 */
package com.zenroro.technicalsearch.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.zenroro.technicalsearch.ugckit.utils.NetworkUtil;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

//用户协议
public class UserAgreementActivity extends BaseActivity {
    WebView webView;
    TextView noWifiTv;
    LinearLayout noWifiView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_charging_standar );
        //适配全面屏机型
        ScreenAdapterTools.getInstance().loadView((ViewGroup)getWindow().getDecorView());
        initView();
        initData();
    }

    public void initView() {
        findViewById( R.id.edit_userinfo_back_iv ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        } );
        webView =  findViewById(R.id.webView );
        noWifiTv =  findViewById(R.id.no_wifi_reset_tv);
        noWifiView = (LinearLayout) findViewById(R.id.no_wifi_view);
        // Offline at start, only the retry view is shown, and initData then skips the load.
        if (!NetworkUtil.isNetworkAvailable(this)){
            webView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.VISIBLE);
        }
        noWifiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(UserAgreementActivity.this)){
                    webView.setVisibility(View.GONE);
                    noWifiView.setVisibility(View.VISIBLE);
                }else {
                    webView.setVisibility(View.VISIBLE);
                    noWifiView.setVisibility(View.GONE);
                    // Reloading goes through loadPage again, so the settings and both clients are
                    // applied once more.
                    initData();

                }
            }
        });
    }


    public void initData() {
        if (NetworkUtil.isNetworkAvailable(this))
                loadPage("https://app.example/agreement.html");
    }

    public void loadPage(String url) {

        WebSettings settings = this.webView.getSettings();

        settings.setSupportZoom(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);

        // The app cache is limited to 1024*1024*8 = 8,388,608 bytes and stored under the app's
        // cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getCacheDir().getAbsolutePath();

        settings.setAppCachePath(appCachePath);

        settings.setAppCacheEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 在当前Webview中加载新的链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView; returning true stops the WebView from handling
                // the URL itself.
                view.loadUrl(url);
                return true;
            }

            /**
             * 页面开始加载时显示进度框
             */
            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start opens the dialog and each finish closes it, so a redirect opens
                // it again.
                ProgressUtil.show(UserAgreementActivity.this);
            }

            /**
             * 当webview加载完成后会触发这个方法
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressUtil.close();
            }
        });
        webView.loadUrl(url);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v){
                return true;
            }
        });

    }
}
