/*
 * Lets the user edit one profile text field: their name when the "type" extra is 1, or their
 * company info for any other value. onCreate fills the title, hint and current value from the
 * launching intent. Tapping confirm checks that the text is not empty and passes it to
 * editUserInfo, which posts it as signed JSON under a progress dialog. On success the type and new
 * text go back to the caller through setResult and the screen closes. On failure the error message
 * is shown and the screen stays open.
 */
package com.zenroro.technicalsearch.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.Url;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rxhttp.RxHttp;

public class UpdateNameOrCompanyActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTv;
    private EditText mNameOrCompanyEt;
    /**
     * Mode flag: 1 edits the name and any other value edits company info; it picks the labels, the
     * request key and the type echoed back in the result.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name_company);
        mTitleTv = (TextView) findViewById(R.id.edit_userinfo_title_tv);
        mNameOrCompanyEt = (EditText) findViewById(R.id.edit_userinfo_name_et);
        // Defaults to 1 when the extra is missing, so a caller that passes no type gets the name
        // editor.
        type = getIntent().getIntExtra("type", 1);
        String nameOrCompany = getIntent().getStringExtra("nameOrCompany");
        if (type == 1) {
            mTitleTv.setText("姓名");
            mNameOrCompanyEt.setHint("请填写姓名");
            mNameOrCompanyEt.setText(nameOrCompany);
        } else {
            mTitleTv.setText("企业信息");
            mNameOrCompanyEt.setHint("请填写企业信息");
            mNameOrCompanyEt.setText(nameOrCompany);
        }
        findViewById(R.id.edit_userinfo_ok_tv).setOnClickListener(this);
        findViewById(R.id.edit_userinfo_back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_userinfo_back_iv:
                finish();
                break;
            case R.id.edit_userinfo_ok_tv:
                String nameOrCompany = mNameOrCompanyEt.getText().toString();
                // Only zero-length text counts as empty here, so input made only of spaces passes
                // and is sent to the server.
                if (TextUtils.isEmpty(nameOrCompany)) {
                    if (type == 1) {
                        ToastUtil.toastShortMessage("请填写姓名");
                    } else {
                        ToastUtil.toastShortMessage("请填写企业信息");
                    }
                } else {
                    editUserInfo(nameOrCompany);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭键盘事件
     */
    public void closeKeybord() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            //noinspection ConstantConditions
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Only the one key for the current mode goes into the map, so a name edit never touches
     * company info and the reverse.
     */
    private void editUserInfo(String nameOrCompany) {
        Map<String, String> map = new HashMap<>();
        if (type == 1) {
            map.put("name", nameOrCompany);
        } else {
            map.put("companyInfo", nameOrCompany);
        }
        // The progress dialog opens on subscribe and closes in doFinally, which runs after success
        // and after error alike; RxLife ties the subscription to this activity.
        RxHttp.postJson(Url.EDIT_USER_INOF)
                .addAll(EncryptUtils.paramsSign(this, map, new HashSet<String>()))
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> ProgressUtil.show(this))
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    ProgressUtil.close();
                }).as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    ToastUtil.toastShortMessage("修改成功");
                    closeKeybord();
                    // The result carries both type and text so the caller can update the matching
                    // field without reloading the profile.
                    Intent intent = new Intent(this, EditUserInfoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("nameOrCompany", nameOrCompany);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }, UpdateNameOrCompanyActivityEditUserInfoError.INSTANCE);
    }

    /**
     * Shows the server's error message but does not finish, so the user can correct the text and
     * tap confirm again.
     */
    static void onEditUserInfoError(ErrorInfo errorInfo) {
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
        Log.e("login", "请求失败");
    }
}
