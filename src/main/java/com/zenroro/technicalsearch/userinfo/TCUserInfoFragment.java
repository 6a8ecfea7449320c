/*
 * Drives the "mine" tab: it shows the signed-in user's name, company and avatar, sends each tap to
 * the matching screen, and checks for a newer app build that it can download and install. Login
 * state is the shared-preference int "is_login", where 0 means signed out. onCreateView (through
 * showUnLoginView), onResume and onHiddenChanged each either show the signed-out placeholders or
 * fetch user info with a signed GET. Responses are encrypted strings, decrypted with the first 16
 * characters of the stored "user_secretkey" and parsed into userBean, which onClick later hands to
 * the profile editor. The version path runs queryAppVersion, checkVersionCode, showUpdateTip,
 * downloadApk and then either installAPK or DownloadUtils.
 */
package com.zenroro.technicalsearch.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.TCSettingActivity;
import com.zenroro.technicalsearch.mine.history.HistoryRecordActivity;
import com.zenroro.technicalsearch.mine.mycollection.MyCollectionActivity;
import com.zenroro.technicalsearch.mine.myproject.MyProjectActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.AppUtils;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class TCUserInfoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "TCUserInfoFragment";

    private TextView mUserNameTv;
    private TextView mCompanyNameTv;
    private ImageView mHeadIv;
    private TextView mNickName;
    private TextView mUserId;

    private RelativeLayout mLayoutUser;
    private RelativeLayout mLayoutSetting;
    private RelativeLayout mLayoutTechnicalSupport;
    private RelativeLayout mLayoutAbout;
    private LinearLayout mLayoutQuit;
    private RelativeLayout mUserIndoRl;
    private RelativeLayout mMyProjectRl;
    private RelativeLayout mHistoryRecordRl;
    private RelativeLayout mMyCollectionRl;
    private ImageView mHeadPic;
    private ImageView mSettingIv;
    private RelativeLayout mHelpRl;
    private RelativeLayout mVesionRl;
    private TextView mTvProductIntroduction;
    private TextView mTvDownloadSDK;
    /**
     * Last user info parsed from the server. It is null until a fetch succeeds, and while it is
     * null onClick sends the user-info row to the login screen.
     */
    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);

        // initView must run first, because showUnLoginView writes to the text and image views it
        // looks up.
        initView(view);
        showUnLoginView();
        return view;
    }

    private void initView(View view) {
        mUserNameTv = view.findViewById(R.id.tv_ui_user_name);
        mCompanyNameTv = view.findViewById(R.id.tv_ui_company_name);
        mHeadIv = view.findViewById(R.id.iv_ui_head);
        mUserIndoRl = view.findViewById(R.id.rl_user_info);
        mMyProjectRl = view.findViewById(R.id.rl_my_project);
        mHistoryRecordRl = view.findViewById(R.id.rl_history_record);
        mMyCollectionRl = view.findViewById(R.id.rl_my_collection);
        mSettingIv = view.findViewById(R.id.iv_setting_icon);
        mHelpRl = view.findViewById(R.id.rl_help);
        mVesionRl = view.findViewById(R.id.rl_version);

        // All eight views share this fragment as click listener; onClick tells them apart by view
        // id.
        mHeadIv.setOnClickListener(this);
        mUserIndoRl.setOnClickListener(this);
        mMyProjectRl.setOnClickListener(this);
        mHistoryRecordRl.setOnClickListener(this);
        mMyCollectionRl.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
        mHelpRl.setOnClickListener(this);
        mVesionRl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or profile edit made in another activity shows up on
        // return.
        if (SpUtils.getSharedIntData(getActivity(), "is_login") == 0) {
            mUserNameTv.setText(R.string.activity_login_login);
            mCompanyNameTv.setText(R.string.company_info_please_lonin);
            mHeadIv.setImageResource(R.drawable.avatar_icon);
        } else {
            // An empty parameter map and empty set are signed; the returned map becomes the
            // request's parameters.
            Map<String, Object> sign = EncryptUtils.paramsSign(getActivity(), new HashMap<>(), new HashSet<>());
            RxHttp.get(Url.GET_USER_INFO)
                    .addAll(sign)
                    .asResponse(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> ProgressUtil.show(getContext()))
                    .doFinally(() -> {
                        // The progress dialog opened on subscribe is closed here whether the
                        // request succeeds, fails or is disposed. RxLife ties the subscription to
                        // this fragment's lifecycle.
                        Log.e("login", "请求完成");
                        ProgressUtil.close();
                    }).as(RxLife.asOnMain(this)).


                    subscribe(res -> {
                            //解请求对应的加密字符串
                            String secretkey = SpUtils.getSharedStringData(getContext(), "user_secretkey");
                            // The stored key must hold at least 16 characters; a shorter value
                            // throws inside this callback before any view is updated.
                            String key = secretkey.substring(0, 16);
                            // The same 16 characters are passed for both key arguments of the
                            // decryption.
                            String resSting = EncryptUtils.decryptByAES128(res, key, key);
                            userBean = new Gson().fromJson(resSting, UserBean.class);
                            // A blank name falls back to the phone number, so the header is not
                            // left empty when a phone is on file.
                            if (StringUtils.isEmpty(userBean.getName())) {
                                mUserNameTv.setText(userBean.getPhone());
                            } else {
                                mUserNameTv.setText(userBean.getName());
                            }
                            // Missing company info shows fixed placeholder text instead of an
                            // empty line.
                            if (StringUtils.isEmpty(userBean.getCompanyInfo())) {
                                mCompanyNameTv.setText("暂未填写企业信息");
                            } else {
                                mCompanyNameTv.setText(userBean.getCompanyInfo());
                            }
                            ImageLoaderUtil.displayCirice(getActivity(), mHeadIv, userBean.getImgHead());
                        }
                        , TCUserInfoFragmentOnResumeError.INSTANCE);
        }

    }

    /**
     * Shows the server's error message as a short toast and logs the failure. Being static, it
     * reads no fragment fields or views.
     */
    static void onResumeError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the change to visible triggers a refresh, using the same placeholder-or-fetch logic
        // as onResume; hiding does nothing.
        if (!hidden) {
            if (SpUtils.getSharedIntData(getActivity(), "is_login") == 0) {
                mUserNameTv.setText(R.string.activity_login_login);
                mCompanyNameTv.setText(R.string.company_info_please_lonin);
                mHeadIv.setImageResource(R.drawable.avatar_icon);
            } else {
                Map<String, Object> sign = EncryptUtils.paramsSign(getActivity(), new HashMap<>(), new HashSet<>());
                RxHttp.get(Url.GET_USER_INFO)
                        .addAll(sign)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> ProgressUtil.show(getContext()))
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                            ProgressUtil.close();
                        }).as(RxLife.asOnMain(this)).


                        subscribe(res -> {
                                //解请求对应的加密字符串
                                String secretkey = SpUtils.getSharedStringData(getContext(), "user_secretkey");
                                String key = secretkey.substring(0, 16);
                                String resSting = EncryptUtils.decryptByAES128(res, key, key);
                                userBean = new Gson().fromJson(resSting, UserBean.class);
                                if (StringUtils.isEmpty(userBean.getName())) {
                                    mUserNameTv.setText(userBean.getPhone());
                                } else {
                                    mUserNameTv.setText(userBean.getName());
                                }
                                if (StringUtils.isEmpty(userBean.getCompanyInfo())) {
                                    mCompanyNameTv.setText("暂未填写企业信息");
                                } else {
                                    mCompanyNameTv.setText(userBean.getCompanyInfo());
                                }
                                ImageLoaderUtil.displayCirice(getActivity(), mHeadIv, userBean.getImgHead());
                            }
                            , TCUserInfoFragmentOnHiddenChangedError.INSTANCE);
            }
        }
    }

    /**
     * Same toast-and-log handling as the resume error handler.
     */
    static void onHiddenChangedError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * Called from onCreateView. Signed-out users get the login prompt, the company hint and the
     * default avatar; signed-in users get the same fetch as onResume.
     */
    public void showUnLoginView() {
        if (SpUtils.getSharedIntData(getActivity(), "is_login") == 0) {
            mUserNameTv.setText(R.string.activity_login_login);
            mCompanyNameTv.setText(R.string.company_info_please_lonin);
            mHeadIv.setImageResource(R.drawable.avatar_icon);
        } else {
            Map<String, Object> sign = EncryptUtils.paramsSign(getActivity(), new HashMap<>(), new HashSet<>());
            RxHttp.get(Url.GET_USER_INFO)
                    .addAll(sign)
                    .asResponse(String.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> ProgressUtil.show(getContext()))
                    .doFinally(() -> {
                        Log.e("login", "请求完成");
                        ProgressUtil.close();
                    }).as(RxLife.asOnMain(this)).


                    subscribe(res -> {
                            //解请求对应的加密字符串
                            String secretkey = SpUtils.getSharedStringData(getContext(), "user_secretkey");
                            String key = secretkey.substring(0, 16);
                            String resSting = EncryptUtils.decryptByAES128(res, key, key);
                            userBean = new Gson().fromJson(resSting, UserBean.class);
                            if (StringUtils.isEmpty(userBean.getName())) {
                                mUserNameTv.setText(userBean.getPhone());
                            } else {
                                mUserNameTv.setText(userBean.getName());
                            }
                            if (StringUtils.isEmpty(userBean.getCompanyInfo())) {
                                mCompanyNameTv.setText("暂未填写企业信息");
                            } else {
                                mCompanyNameTv.setText(userBean.getCompanyInfo());
                            }
                            ImageLoaderUtil.displayCirice(getActivity(), mHeadIv, userBean.getImgHead());
                        }
                        , TCUserInfoFragmentShowUnLoginViewError.INSTANCE);
        }

    }

    /**
     * Same toast-and-log handling as the other user-info fetch errors.
     */
    static void onShowUnLoginViewError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    @Override
    public void onClick(View view) {
        // While signed out, every click opens the login screen, whichever view was tapped.
        if (SpUtils.getSharedIntData(getActivity(), "is_login") == 0) {
            startActivity(new Intent(getActivity(), TCLoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.iv_setting_icon:
                    startActivity(new Intent(getContext(), TCSettingActivity.class));
                    break;
                // The help entry only shows an in-progress toast.
                case R.id.rl_help://不开发
                    ToastUtil.toastShortMessage("功能研发中");
                    break;
                case R.id.rl_history_record:
                    startActivity(new Intent(getContext(), HistoryRecordActivity.class));
                    break;
                case R.id.rl_my_collection:
                    startActivity(new Intent(getContext(), MyCollectionActivity.class));
                    break;
                case R.id.rl_my_project:
                    startActivity(new Intent(getContext(), MyProjectActivity.class));
                    break;
                case R.id.rl_user_info:
                    // Signed in but with no user info yet, because the fetch is pending or failed,
                    // also leads to the login screen instead of the editor.
                    if (SpUtils.getSharedIntData(getContext(), "is_login") == 0) {
                        startActivity(new Intent(getContext(), TCLoginActivity.class));
                    } else if (userBean != null) {
                        // The editor receives the current name, phone, avatar and company as
                        // extras under these four keys.
                        Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
                        intent.putExtra("name", userBean.getName());
                        intent.putExtra("phone", userBean.getPhone());
                        intent.putExtra("imgHead", userBean.getImgHead());
                        intent.putExtra("companyInfo", userBean.getCompanyInfo());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getContext(), TCLoginActivity.class));
                    }
                    break;
                case R.id.rl_version: {
                    queryAppVersion();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The progress dialog is shown before the request is built and closed in doFinally. The "type"
     * value is added to the parameters before signing, so it is covered by the signature.
     */
    private void queryAppVersion() {
        ProgressUtil.show(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        Map<String, Object> sign = EncryptUtils.paramsSign(getActivity(), params, new HashSet<>());
        RxHttp.get(Url.GET_VERSION_INFO)
                .addAll(sign)
                .asResponse(String.class)
                .doFinally(ProgressUtil::close)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    //解请求对应的加密字符串
                    String secretkey = SpUtils.getSharedStringData(getContext(), "user_secretkey");
                    // Same 16-character key rule as the user-info fetch: a shorter stored key
                    // throws here.
                    String key = secretkey.substring(0, 16);
                    String json = EncryptUtils.decryptByAES128(result, key, key);
                    AppVersion version = GsonUtil.fromJson(json, AppVersion.class);
                    checkVersionCode(version);
                }, TCUserInfoFragmentQueryAppVersionError.INSTANCE);
    }

    /**
     * Logs the server message but shows only a generic network toast to the user.
     */
    static void onQueryAppVersionError(ErrorInfo error) {
        Log.e("UrlConst.CHECK_VERSION", error.getErrorMsg());
        ToastUtil.toastShortMessage("网络开小差了");
    }

    /**
     * 判断当前的版本号
     */
    private void checkVersionCode(AppVersion version) {
        // Versions are compared as exact strings. Any difference opens the update popup: installed
        // "1.2.0" against server "1.2.1", or even against an older "1.1.9". A blank server value
        // returns silently.
        String currentVersionName = AppUtils.getVersionName(getActivity());
        String newVersionName = version.getVersionCode();
        if (TextUtils.isEmpty(newVersionName)) {
            return;
        }
        if (Objects.equals(currentVersionName, newVersionName)) {
            ToastUtil.toastShortMessage("已经是最新版本");
        } else {
            showUpdateTip(version);
        }
    }

    private void showUpdateTip(AppVersion version) {
        // A forceState of 2 makes the popup focusable and lets a tap on the empty area dismiss it.
        // Any other value leaves it unfocusable, and that tap does nothing.
        int forceState = version.getForceState();
        View decorView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_update_version, null);
        // Full-screen transparent popup with clipping turned off, so it can extend past the screen
        // bounds. It is shown with showAtLocation, so the height trimming in showAsDropDown does
        // not apply.
        PopupWindowCompat compat = new PopupWindowCompat(getActivity());
        compat.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        compat.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        compat.setContentView(view);
        compat.setOutsideTouchable(true);
        compat.setFocusable(2 == forceState);
        compat.setClippingEnabled(false);
        compat.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        compat.showAtLocation(decorView, Gravity.CENTER, 0, 0);

        LinearLayout emptyLayout = view.findViewById(R.id.ll_empty);
        TextView contentTv = view.findViewById(R.id.tv_update_content);
        TextView updateNowTv = view.findViewById(R.id.tv_update_now);
        contentTv.setText(version.getUpdateContent());
        emptyLayout.setOnClickListener(v -> {
            if (2 == forceState) {
                compat.dismiss();
            }
        });
        // Each tap runs downloadApk again; once the file exists, later taps go straight to
        // installation.
        updateNowTv.setOnClickListener(v -> {
            ToastUtil.toastShortMessage("正在下载，请耐心等待...");
            downloadApk(version);
        });
    }

    private void downloadApk(AppVersion version) {
        // The version code becomes part of the file name. The getName check rejects any value that
        // carries a path part: a version code of "../x" gives a path whose last name part is just
        // "x.apk", so the method returns without downloading or installing.
        String fileName = "zjrz_" + version.getVersionCode() + ".apk";
        if (!fileName.equals(new File(fileName).getName())) {
            return;
        }
        // Target path inside the app's own external Downloads folder; requireNonNull throws if the
        // fragment is detached.
        String apkName = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getAbsolutePath();
        // A file already present under this name is installed without downloading again.
        if (fileIsExists(apkName)) {
            installAPK(apkName, fileName);
        } else {
            //使用下载链接的方式
            String apkUrl = version.getFileUrl();
            // An empty URL stops here with a toast, so DownloadUtils is never built without a URL.
            if (TextUtils.isEmpty(apkUrl)) {
                ToastUtil.toastShortMessage("apk下载地址为空，请稍后重试");
                return;
            }
            // The download helper gets the activity, URL and file name; no reference to it is kept
            // here.
            new DownloadUtils(getActivity(), apkUrl, fileName);
        }
    }

    private void installAPK(String apkName, String fileName) {
        // Makes the APK readable by all users first; before 7.0 the installer reads it through a
        // plain file Uri.
        setPermission(apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 a file Uri may not be passed to another app, so a FileProvider content Uri
        // is built instead. The authority string must match a provider declared in the manifest,
        // and the read grant lets the installer open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(apkName);
            Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.zjrz.manage.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkName)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns false for a missing path or any exception while checking, and true otherwise; a
     * directory with that path also counts as existing.
     */
    public boolean fileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void setPermission(String absolutePath) {
        File file = new File(absolutePath);
        try {
            // Passing false for ownerOnly grants read access to everyone, not just this app. A
            // SecurityException is only logged, and installAPK still starts the installer.
            file.setReadable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
