/*
 * Profile screen that shows the name, phone, company and avatar passed in the starting intent and
 * lets the user change them. Text fields open edit screens whose results are written back into the
 * views in onActivityResult. A new avatar follows a chain: the image picker returns a local path,
 * the preview updates, getSign fetches an upload signature, mTxugcPublish uploads the file, and
 * its listener sends the returned URL to the server through editUserInfo. One progress dialog
 * spans this chain, and each path that ends it closes the dialog.
 */
package com.zenroro.technicalsearch.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.videoupload.TXUGCPublish;
import com.zenroro.technicalsearch.videoupload.TXUGCPublishTypeDef;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rxhttp.RxHttp;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image picker; the edit screens use 10002, and onActivityResult tells
     * them apart by these codes.
     */
    public static final int CHOOSE_IMAGE_REQUEST = 10086;
    private ImageView mHeadIv;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TXUGCPublish mTxugcPublish;
    /**
     * Set only from a successful upload result; the avatar from the intent is read into a local
     * variable of the same name in onCreate, so this field starts empty.
     */
    private String imgHead="";
    private TextView mCompanyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        findViewById(R.id.edit_userinfo_back_iv).setOnClickListener(this);
        findViewById(R.id.edit_userinfo_head_rl).setOnClickListener(this);
        String user_id = SpUtils.getSharedStringData(this, "user_id");
        // Created once per activity with the stored user id; the listener set on it below is where
        // each upload ends.
        mTxugcPublish = new TXUGCPublish(getApplicationContext(),
                user_id);
        mTxugcPublish.setListener(new TXUGCPublishTypeDef.ITXMediaPublishListener() {
            @Override
            public void onMediaPublishProgress(long uploadBytes, long totalBytes) {

            }

            @Override
            public void onMediaPublishComplete(TXUGCPublishTypeDef.TXMediaPublishResult txMediaPublishResult) {
                // A non-zero retCode is a failed upload: the dialog opened by getSign is closed,
                // the SDK's message is shown, and no server call is made.
                if (txMediaPublishResult.retCode != 0) {
                    ProgressUtil.close();
                    ToastUtil.toastShortMessage(txMediaPublishResult.descMsg);
                    return;
                }
                // On success the uploaded URL replaces the field and is sent to the server, whose
                // request closes the dialog when it finishes.
                imgHead = txMediaPublishResult.mediaURL;
                editUserInfo(imgHead);
                Log.e("11111111111111",imgHead);
            }
        });
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        // Shadows the field; this value only seeds the preview.
        String imgHead = intent.getStringExtra("imgHead");
        String companyInfo = intent.getStringExtra("companyInfo");
        mPhoneTv = findViewById(R.id.edit_userinfo_phones_tv);
        mPhoneTv.setText(phone);
        mPhoneTv.setOnClickListener(this);
        mNameTv = findViewById(R.id.edit_userinfo_name_et);
        mNameTv.setText(name);
        mNameTv.setOnClickListener(this);
        mCompanyTv = findViewById(R.id.edit_userinfo_company_et);
        mCompanyTv.setOnClickListener(this);
        mCompanyTv.setText(companyInfo);
        mHeadIv = findViewById(R.id.edit_userinfo_head_iv);
        ImageLoaderUtil.displayCirice(this, mHeadIv, imgHead);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_userinfo_back_iv:
                finish();
                break;
            case R.id.edit_userinfo_head_rl:
                //选择图片
                startActivityForResult(new Intent(this, ImageGridActivity.class), CHOOSE_IMAGE_REQUEST);
                break;
            case R.id.edit_userinfo_name_et:
                //修改姓名
                Intent intent = new Intent(this, UpdateNameOrCompanyActivity.class);
                // The type and current text are sent along; the result carries a type back, and
                // onActivityResult uses it to choose the view to update.
                intent.putExtra("type", 1);
                intent.putExtra("nameOrCompany", mNameTv.getText().toString());
                startActivityForResult(intent, 10002);
                break;
            case R.id.edit_userinfo_phones_tv:
                //修改手机号
                Intent intent1 = new Intent(this, UpdatePhoneActivity.class);
                intent1.putExtra("type", 3);
                intent1.putExtra("nameOrCompany", mPhoneTv.getText().toString());
                startActivityForResult(intent1, 10002);
                break;
            case R.id.edit_userinfo_company_et:
                //修改公司名
                Intent intent2 = new Intent(this, UpdateNameOrCompanyActivity.class);
                intent2.putExtra("type", 3);
                intent2.putExtra("nameOrCompany", mCompanyTv.getText().toString());
                startActivityForResult(intent2, 10002);
                break;
            default:
                break;
        }
    }

    private void editUserInfo(String imgHead) {
        Map<String, String> map = new HashMap<>();
        // Only the avatar URL is sent; the map passes through EncryptUtils.paramsSign with an
        // empty set before being added to the request.
        map.put("imgHead",imgHead);
        RxHttp.postJson(Url.EDIT_USER_INOF)
                .addAll(EncryptUtils.paramsSign(this, map, new HashSet<String>()))
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    // The progress dialog is opened in getSign and closed here (or when getSign
                    // fails or gives no signature, or the upload fails), so it stays up through the
                    // signature fetch and the upload.
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))//感知生命周期，并在主线程回调
                .subscribe(result -> {
                    //成功回调
                    ToastUtil.toastShortMessage("头像修改成功");
                }, EditUserInfoActivityEditUserInfoError.INSTANCE);
    }

    /**
     * Shows the server's error text and leaves the dialog alone, because doFinally in editUserInfo
     * closes it either way.
     */
    static void onEditUserInfoError(ErrorInfo error) {
        //失败回调
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002 covers all three edit screens, and only RESULT_OK updates a view; a missing type
        // falls back to 1, the name field.
        if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                int type = data.getIntExtra("type", 1);
                String nameOrCompany = data.getStringExtra("nameOrCompany");
                if (type == 1) {
                    //姓名
                    mNameTv.setText(nameOrCompany);
                } else if (type == 2) {
                    //手机号
                    mPhoneTv.setText(nameOrCompany);
                } else if (type == 3) {
                    //公司名字
                    mCompanyTv.setText(nameOrCompany);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Image results match on the picker's result code first and the request code second;
            // missing data or another request code with that result code shows the no-data toast.
            if (data != null && requestCode == CHOOSE_IMAGE_REQUEST) {
                ArrayList<ImageItem> selectedImg = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first selected image is used; it is previewed from its local path
                // before any upload, so the view changes even if the upload later fails.
                ImageLoaderUtil.displayCirice(this, mHeadIv,selectedImg.get(0).path);
                getSign(selectedImg.get(0).path);
            } else {
                ToastUtil.toastShortMessage("没有数据");
            }
        }
    }

    private void getSign(String path) {
        RxHttp.get(Url.GET_UPLOAD_SIGN)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The dialog opens on subscribe and is not closed in doFinally here, since on
                    // success it must stay up through the upload that follows.
                    ProgressUtil.show(this);
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))//感知生命周期，并在主线程回调
                .subscribe(signature -> {
                    //成功回调
                    if (!StringUtils.isEmpty(signature)) {
                        TXUGCPublishTypeDef.TXMediaPublishParam param = new TXUGCPublishTypeDef.TXMediaPublishParam();
                        param.signature = signature;
                        param.mediaPath = path;
                        // Starts the upload; the result arrives later in the listener set in
                        // onCreate.
                        mTxugcPublish.publishMedia(param);
                    } else {
                        ProgressUtil.close();
                    }
                }, EditUserInfoActivityGetSignError.INSTANCE);
    }

    /**
     * Closes the dialog itself, since getSign's doFinally does not.
     */
    static void onGetSignError(ErrorInfo error) {
        //失败回调
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
        ProgressUtil.close();
    }

}
