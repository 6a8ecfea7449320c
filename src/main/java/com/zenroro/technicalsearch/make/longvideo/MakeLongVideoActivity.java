/*
 * Builds a screen for making a long-video project: the user enters a name and a description and
 * picks videos, which are then posted together with the keywords, classification ids and
 * background image passed in the intent. The video grid keeps a blank PublishResultBean as its
 * last entry, and that entry's add callback opens the picker dialog. Picked videos arrive as
 * EventBus messages and are inserted at the head, so the blank entry stays last. Before uploading,
 * the blank entry is stripped, and it is put back if validation or the request fails.
 */
package com.zenroro.technicalsearch.make.longvideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.common.LongVideoDialog;
import com.zenroro.technicalsearch.dialog.CustomMakeShortVideoDialog;
import com.zenroro.technicalsearch.dialog.CustomOkCancleDialog;
import com.zenroro.technicalsearch.make.shortvideo.ProjectBgVideoAdapter;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.videopublish.PublishResultBean;
import com.gyf.immersionbar.ImmersionBar;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 制作长视频
 * */
public class MakeLongVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImmersionBar mImmersionBar;
    /**
     * Time of the last accepted tap in showSelect, used to drop taps that come within one second
     * of it.
     */
    private long mLastClickPubTS = 0;
    private LongVideoDialog mLongVideoDialog;
    private RecyclerView mProjectVideoRv;
    ProjectBgVideoAdapter projectVideoAdapter;
    private String reClassifyIds;
    private String keywords;
    /**
     * Read from the intent extra "projectBgStr" and sent unchanged as "bgImg".
     */
    private String projectBgStr1; // 封面
    private EditText mProjectNameEt;
    private EditText mProjectDescEt;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this).statusBarColor(R.color.white).flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        setContentView(R.layout.activity_make_long_video);
        mContext = this;

        // The intent extras are read here, before any click can reach uploadData, which sends
        // them.
        getIntentData();
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());

        mLongVideoDialog = new LongVideoDialog();

        findViewById(R.id.make_long_video_back_iv).setOnClickListener(this);
        findViewById(R.id.make_long_video_ok_tv).setOnClickListener(this);
        mProjectNameEt = findViewById(R.id.make_long_video_projectname_et);
        mProjectDescEt = findViewById(R.id.make_long_video_projectdesc_et);

        // 视频
        mProjectVideoRv = findViewById(R.id.make_long_video_projectlist_rv);
        // The grid has five columns and never scrolls itself, so the list grows in rows of five.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mProjectVideoRv.setLayoutManager(layoutManager);
        // The list starts with a single empty bean, which acts as the trailing add placeholder.
        List<PublishResultBean> list = new ArrayList<>();
        PublishResultBean addBean = new PublishResultBean();
        list.add(addBean);
        projectVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list);
        projectVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean entry, int position) {
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean bean, int position) {
                // The server deletes the video by the bean's id; the request parameters are signed
                // by EncryptUtils.paramsSign with an empty exclusion set.
                Map<String, Object> params = new HashMap<>();
                params.put("id", bean.getId());

                Map<String, String> urlParams = EncryptUtils.paramsSign(MakeLongVideoActivity.this, params, new HashSet<String>());
                RxHttp
                        .postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(urlParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> Log.e("login", "请求完成"))
                        .as(RxLife.asOnMain(MakeLongVideoActivity.this))
                        .subscribe(s -> {
                            // The first 16 characters of the stored user key serve as both the AES
                            // key and the IV, so the stored value must be at least 16 characters
                            // long.
                            String secretKey = SpUtils.getSharedStringData(MakeLongVideoActivity.this, "user_secretkey").substring(0, 16);   // 解密密钥
                            s = EncryptUtils.decryptByAES128(s, secretKey, secretKey);
                            // The item is found again with indexOf on the current data rather than
                            // with the position argument, because items inserted at index 0 since
                            // binding shift every position.
                            projectVideoAdapter.remove(projectVideoAdapter.getData().indexOf(bean));
                            customOkCancleDialog.dismiss();
                        }, (OnError) errorInfo -> {
                            // The server's message is shown, and then a fixed failure toast
                            // follows; the confirm dialog is closed on both success and failure.
                            ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
                            Log.e("login", "请求失败");
                            customOkCancleDialog.dismiss();
                            ToastUtil.toastShortMessage("删除失败");
                        });
            }

            @Override
            public void video(PublishResultBean entry, int position) {

            }
        });
        mProjectVideoRv.setAdapter(projectVideoAdapter);
    }

    private void getIntentData() {
        reClassifyIds = getIntent().getStringExtra("reClassifyIds");
        keywords = getIntent().getStringExtra("keywords");
        projectBgStr1 =  getIntent().getStringExtra("projectBgStr");
    }

    private void uploadData() {
        // Trimming makes a whitespace-only field count as empty in the checks below.
        String project_name = mProjectNameEt.getText().toString().trim();
        String project_desc = mProjectDescEt.getText().toString().trim();
        List<PublishResultBean> videoList = projectVideoAdapter.getData();
        // without the trailing "add" placeholder an earlier upload is still pending, and the tap is not taken
        if (!StringUtils.isEmpty(videoList.get(videoList.size() - 1).getCoverUrl())) {
            return;
        }
        // Drops the trailing placeholder, so videoList holds only picked videos for both the empty
        // check and the "projectVideo" parameter.
        videoList.remove(videoList.size() -1);

        // Collects one line per missing field; for example, an empty name with no videos gives
        // "项目名称\n视频\n".
        String tipStr = "";
        if (StringUtils.isEmpty(project_name)) {
            tipStr += "项目名称" + "\n";
        }
        if (StringUtils.isEmpty(project_desc)) {
            tipStr += "项目简介" +"\n";
        }
        if (videoList.isEmpty()) {
            tipStr += "视频" +"\n";
        }

        if (!StringUtils.isEmpty(tipStr)) {
            CustomMakeShortVideoDialog customMakeShortVideoDialog = new CustomMakeShortVideoDialog(this, tipStr, new CustomMakeShortVideoDialog.CustomMakeShortVideoDialogListener() {

                @Override
                public void cancle(CustomMakeShortVideoDialog customMakeShortVideoDialog) {
                    customMakeShortVideoDialog.dismiss();
                }

                @Override
                public void ok(CustomMakeShortVideoDialog customMakeShortVideoDialog) {
                    customMakeShortVideoDialog.dismiss();
                }
            });
            customMakeShortVideoDialog.setCanceledOnTouchOutside(false);
            customMakeShortVideoDialog.show();
            // Re-adds the placeholder so the grid can still add videos and the next tap passes the
            // guard above.
            if (videoList != null) {
                videoList.add(new PublishResultBean());
                projectVideoAdapter.setNewData(videoList);
            } else {
                projectVideoAdapter.addData(new PublishResultBean());
            }
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("allKeyWords", keywords);
        params.put("reClassifyIds", reClassifyIds);
        // Type 1 is sent for this long-video project.
        params.put("type", 1);
        params.put("name", project_name);
        params.put("bgImg", projectBgStr1);
        params.put("introduce", project_desc);
        // The picked beans themselves are sent, each carrying type 7 as set in onEvent.
        params.put("projectVideo", videoList);

        Map<String, String> urlParams = EncryptUtils.paramsSign(this, params, new HashSet<String>());
        RxHttp.postJson(Url.MAKE_LONG_VIDEO_UPLOAD)
                .addAll(urlParams)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(MakeLongVideoActivity.this))
                .subscribe(s -> {
                    String secretKey = SpUtils.getSharedStringData(MakeLongVideoActivity.this, "user_secretkey").substring(0, 16);   // 解密密钥
                    s = EncryptUtils.decryptByAES128(s, secretKey, secretKey);
                    // On success, the screen closes without restoring the placeholder.
                    ToastUtil.toastShortMessage("上传完成，请等待合成视频后审核!");
                    MakeLongVideoActivity.this.finish();
                }, (OnError) errorInfo -> {
                    ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
                    // On failure, the placeholder is restored so the user can edit and tap again.
                    if (videoList != null) {
                        videoList.add(new PublishResultBean());
                        projectVideoAdapter.setNewData(videoList);
                    } else {
                        projectVideoAdapter.addData(new PublishResultBean());
                    }
                    Log.e("login", "请求失败");
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_long_video_back_iv:
                finish();
                break;
            case R.id.make_long_video_ok_tv:
                uploadData();
                break;
        }
    }

    final void showSelect() {
        // Debounce: with one tap accepted at 5000 ms, a tap at 5600 ms is ignored and one at 6100
        // ms is accepted.
        if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
            mLastClickPubTS = System.currentTimeMillis();
            // The same tap toggles the dialog, closing it if it is already added and showing it
            // otherwise.
            if (mLongVideoDialog.isAdded()) {
                mLongVideoDialog.dismiss();
            } else {
                mLongVideoDialog.show(getFragmentManager(), "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        // Only messages with what == 1 are handled, and their obj must be a PublishResultBean or
        // the cast throws.
        if (event.what == 1) {
            PublishResultBean bean = (PublishResultBean) event.obj;
            Log.e("MakeLongVideoActivity", bean.getCoverUrl());
            bean.setType(7);
            // Inserting at index 0 keeps the blank placeholder at the end of the list.
            projectVideoAdapter.addData(0, bean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus throws when an object
        // registers twice, so registration is checked first.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps events arriving while the picker dialog or another
        // screen covers this one.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
