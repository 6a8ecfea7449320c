/*
 * Hosts the home and mine tabs in one container and routes the centre button. A logged-in user is
 * checked against IS_HAVE_COMPANY: with company info the user goes straight to
 * ChooseCategoryActivity, and without it a CustomDialog first collects the company and name, which
 * EDIT_USER_INOF saves. Tab switching keeps both fragments alive. The first visit adds a fragment
 * under its tag, and later visits hide one fragment and show the other. After a recreation,
 * onCreate finds both fragments again by tag. Both requests sign their params with EncryptUtils,
 * show a progress dialog while running and are bound to this activity through RxLife.
 */
package com.zenroro.technicalsearch.mainui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.dialog.CustomDialog;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.list.TCUGCListFragment;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.userinfo.TCUserInfoFragment;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 主页面: the home and mine tabs, each fragment added once and then shown or hidden, and the
 * centre button that starts a new project.
 */
public class TCMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both to add the fragments and to find them again after recreation, so the two tags must
     * stay distinct.
     */
    private static final String TAG_HOME = "home";
    private static final String TAG_MINE = "mine";

    private TextView mHomeTv;
    private TextView mMineTv;
    /**
     * Either freshly created or the instance the FragmentManager restored; showFragment compares
     * by identity against these two fields.
     */
    private Fragment mHomeFragment;
    private Fragment mMineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHomeTv = findViewById(R.id.main_home_tv);
        mMineTv = findViewById(R.id.main_mine_tv);
        mHomeTv.setOnClickListener(this);
        mMineTv.setOnClickListener(this);
        findViewById(R.id.main_make_tv).setOnClickListener(this);
        // After a recreation the manager already holds the fragments added before.
        FragmentManager fm = getSupportFragmentManager();
        mHomeFragment = fm.findFragmentByTag(TAG_HOME);
        mMineFragment = fm.findFragmentByTag(TAG_MINE);
        if (mHomeFragment == null) {
            mHomeFragment = new TCUGCListFragment();
        }
        if (mMineFragment == null) {
            mMineFragment = new TCUserInfoFragment();
        }
        // Restores the visible tab. Mine is shown if it was added and not hidden; otherwise home
        // is shown. On a fresh start neither fragment is added, so home is shown.
        showFragment(mMineFragment.isAdded() && !mMineFragment.isHidden() ? mMineFragment : mHomeFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_tv:
                showFragment(mHomeFragment);
                break;
            case R.id.main_mine_tv:
                showFragment(mMineFragment);
                break;
            case R.id.main_make_tv:
                // Only a stored is_login of 1 counts as logged in; any other value opens the login
                // screen.
                if (SpUtils.getSharedIntData(this, "is_login") == 1) {
                    isHaveCompany();
                } else {
                    startActivity(new Intent(this, TCLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the fragment the first time it is shown; after that only hide and show switch the tabs,
     * which the fragments see in onHiddenChanged.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tab not being shown; a fragment that was never added has nothing to hide.
        Fragment other = fragment == mHomeFragment ? mMineFragment : mHomeFragment;
        if (other.isAdded()) {
            transaction.hide(other);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag matches the fragment, so that findFragmentByTag in onCreate returns this
            // same fragment after recreation.
            transaction.add(R.id.main_container, fragment, fragment == mHomeFragment ? TAG_HOME : TAG_MINE);
        }
        transaction.commit();
        // The label of the chosen tab gets #3F7CF6 and the other label gets #999999.
        mHomeTv.setTextColor(fragment == mHomeFragment ? Color.parseColor("#3F7CF6") : Color.parseColor("#999999"));
        mMineTv.setTextColor(fragment == mMineFragment ? Color.parseColor("#3F7CF6") : Color.parseColor("#999999"));
    }

    /**
     * Asks the server whether the user has filled in company info: with it the project flow starts,
     * without it the company and name are asked for first.
     */
    private void isHaveCompany() {
        // Only the signature fields are sent, since both the param map and the set passed in are
        // empty.
        Map<String, Object> params = EncryptUtils.paramsSign(this, new HashMap<String, Object>(), new HashSet<String>());
        RxHttp.get(Url.IS_HAVE_COMPANY)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> ProgressUtil.show(this))
                .doFinally(() -> ProgressUtil.close())
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // The first 16 characters of the stored user_secretkey are passed as both key
                    // arguments of decryptByAES128 for the encrypted reply.
                    String key = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                    // "1": the company info is there.
                    if ("1".equals(EncryptUtils.decryptByAES128(s, key, key))) {
                        startChooseCategory();
                    } else {
                        // Type 1 dialog. ok() checks the company before the name, and leaves the
                        // dialog open on an empty field so the entry can be corrected.
                        new CustomDialog(this, 1, new CustomDialog.DialogListener() {
                            @Override
                            public void ok(String company, String name, CustomDialog customDialog) {
                                if (TextUtils.isEmpty(company)) {
                                    ToastUtil.toastShortMessage("请填写企业信息");
                                } else if (TextUtils.isEmpty(name)) {
                                    ToastUtil.toastShortMessage("请填写姓名");
                                } else {
                                    editUserInfo(company, name, customDialog);
                                }
                            }

                            @Override
                            public void cancle(CustomDialog customDialog) {
                                // Cancelling only closes the dialog; no project flow starts.
                                customDialog.dismiss();
                            }
                        }).show();
                    }
                }, TCMainActivityIsHaveCompanyError.INSTANCE);
    }

    static void onIsHaveCompanyError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * Saves the company info and name, then goes on to the project flow.
     */
    private void editUserInfo(String company, String name, CustomDialog customDialog) {
        // The keys companyInfo and name are sent in the JSON body together with the signature
        // fields.
        Map<String, Object> map = new HashMap<>();
        map.put("companyInfo", company);
        map.put("name", name);
        Map<String, Object> params = EncryptUtils.paramsSign(this, map, new HashSet<String>());
        RxHttp.postJson(Url.EDIT_USER_INOF)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> ProgressUtil.show(this))
                .doFinally(() -> ProgressUtil.close())
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // The dialog is dismissed only after a successful save, so after a failed save
                    // it stays open with the entries kept.
                    customDialog.dismiss();
                    startChooseCategory();
                }, TCMainActivityEditUserInfoError.INSTANCE);
    }

    static void onEditUserInfoError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    private void startChooseCategory() {
        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        // Every start from this screen passes addOrEdit as 1.
        intent.putExtra("addOrEdit", 1);
        startActivity(intent);
    }
}
