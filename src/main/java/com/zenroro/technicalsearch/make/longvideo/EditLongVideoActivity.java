/*
 * Edits an existing long-video project: it loads the project's name, introduction and video list
 * by the projectId intent extra, lets the user add videos (which arrive as EventBus messages) or
 * delete them through a server call, and on confirm posts the edited project back along with the
 * category ids, keywords and background passed in by intent. The grid's list starts with one empty
 * PublishResultBean that serves as the add tile, and every new video is inserted at index 0, so
 * that tile stays last. uploadData removes the tile before sending and puts it back when
 * validation or the request fails. Responses are decrypted with the first 16 characters of the
 * stored user secret key, used as both key and IV.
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
import com.zenroro.technicalsearch.mainui.ChooseCategoryActivity;
import com.zenroro.technicalsearch.mainui.MakeCoverActivity;
import com.zenroro.technicalsearch.mainui.SelectKeywordActivity;
import com.zenroro.technicalsearch.make.EditVideoBean;
import com.zenroro.technicalsearch.make.shortvideo.ProjectBgVideoAdapter;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.AppManager;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.videopublish.PublishResultBean;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class EditLongVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private ImmersionBar mImmersionBar;
    private EditText mProjectNameEt;
    private EditText mProjectDescEt;
    private RecyclerView mProjectVideoRv;
    private String reClassifyIds;
    /**
     * reClassifyIds, keywords and projectBgStr1 come from the intent in getIntentData and are sent
     * unchanged in the upload; getStringExtra leaves them null when an extra is absent.
     */
    private String keywords;
    private String projectId;
    private LongVideoDialog mLongVideoDialog;
    /**
     * Time of the last accepted add tap, used by showSelect's one-second debounce; starting at 0
     * lets the first tap through.
     */
    private long mLastClickPubTS = 0;
    ProjectBgVideoAdapter projectVideoAdapter;
    private String projectBgStr1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        setContentView(R.layout.activity_make_long_video);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mContext = this;
        mLongVideoDialog = new LongVideoDialog();
        findViewById(R.id.make_long_video_back_iv).setOnClickListener(this);
        findViewById(R.id.make_long_video_ok_tv).setOnClickListener(this);
        getIntentData();
        mProjectNameEt = findViewById(R.id.make_long_video_projectname_et);
        mProjectDescEt = findViewById(R.id.make_long_video_projectdesc_et);
        mProjectVideoRv = findViewById(R.id.make_long_video_projectlist_rv);
        // Five columns with vertical scrolling disabled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EditLongVideoActivity.this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }//禁止滑动
        };
        mProjectVideoRv.setLayoutManager(gridLayoutManager);
        // The single empty bean is the add tile; loaded and added videos are inserted ahead of it.
        List<PublishResultBean> projectBgVideoBeans = new ArrayList<>();
        projectBgVideoBeans.add(new PublishResultBean());
        projectVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, projectBgVideoBeans);
        projectVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean projectBgVideoBeans, int postion) {
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean item, int postion) {
                // Asks the server to delete the video by its id; the row is only removed from the
                // grid once the request succeeds.
                Map<String, Object> param = new HashMap<>();
                param.put("id", item.getId());
                Map<String, String> params = EncryptUtils.paramsSign(EditLongVideoActivity.this, param, new HashSet<String>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(params)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        }).as(RxLife.asOnMain(EditLongVideoActivity.this))
                        .subscribe(s -> {
                            // The decrypted body is not used, only the success matters; substring
                            // throws if the stored key is shorter than 16 characters.
                            String secretKey = SpUtils.getSharedStringData(EditLongVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretKey, secretKey);
                            // Looks up the item's current index instead of trusting postion, so
                            // the removed row is the one passed in even if items were inserted at
                            // index 0 since the tap.
                            projectVideoAdapter.remove(projectVideoAdapter.getData().indexOf(item));
                            customOkCancleDialog.dismiss();
                        }, (OnError) info -> {
                            ToastUtil.toastShortMessage(info.getErrorMsg());
                            Log.e("login", "请求失败");
                            // The confirm dialog is dismissed on failure as well, and the row
                            // stays.
                            customOkCancleDialog.dismiss();
                            ToastUtil.toastShortMessage("删除失败");
                        });
            }

            @Override
            public void video(PublishResultBean bgs, int p) {

            }
        });
        mProjectVideoRv.setAdapter(projectVideoAdapter);
        // projectId is read after the adapter exists, because getData inserts the loaded videos
        // into it.
        projectId = getIntent().getStringExtra("projectId");
        getData(projectId);
    }

    private void uploadData() {
        String projectNameStr = mProjectNameEt.getText().toString().trim();
        String projectDescStr = mProjectDescEt.getText().toString().trim();
        List<PublishResultBean> bgs = projectVideoAdapter.getData();
        // without the trailing "add" placeholder an earlier upload is still pending, and the tap is not taken
        if (!StringUtils.isEmpty(bgs.get(bgs.size() - 1).getCoverUrl())) {
            return;
        }
        // drop the trailing "add" placeholder item before validating and uploading
        bgs.remove(bgs.size() - 1);
        // Collects one line per missing field; for example, with an empty name and no videos the
        // prompt is "项目名称\n视频\n" and the intro line is skipped.
        String prompt = "";
        if (StringUtils.isEmpty(projectNameStr)) {
            prompt += "项目名称\n";
        }
        if (StringUtils.isEmpty(projectDescStr)) {
            prompt += "项目简介\n";
        }
        if (bgs.isEmpty()) {
            prompt += "视频\n";
        }
        if (!StringUtils.isEmpty(prompt)) {
            CustomMakeShortVideoDialog makeShortVideoDialog = new CustomMakeShortVideoDialog(this, prompt, new CustomMakeShortVideoDialog.CustomMakeShortVideoDialogListener() {
                @Override
                public void cancle(CustomMakeShortVideoDialog customMakeShortVideoDialog) {
                    customMakeShortVideoDialog.dismiss();
                }

                @Override
                public void ok(CustomMakeShortVideoDialog customMakeShortVideoDialog) {
                    customMakeShortVideoDialog.dismiss();
                }
            });
            makeShortVideoDialog.setCanceledOnTouchOutside(false);
            makeShortVideoDialog.show();
            // Puts the add tile back and refreshes the grid, since it was removed above; otherwise
            // the next tap would strip a real video instead.
            if (bgs != null) {
                bgs.add(new PublishResultBean());
                projectVideoAdapter.setNewData(bgs);
            } else {
                projectVideoAdapter.addData(new PublishResultBean());
            }
            return;
        }
        // The same projectId used to load the project identifies it here, so the server edits it
        // rather than creating one.
        Map<String, Object> param = new HashMap<>();
        param.put("id", projectId);
        param.put("allKeyWords", keywords);
        param.put("reClassifyIds", reClassifyIds);
        param.put("type", 1);
        param.put("name", projectNameStr);
        param.put("bgImg", projectBgStr1);
        param.put("introduce", projectDescStr);
        // bgs now holds only the real videos, because the add tile was removed above.
        param.put("projectVideo", bgs);
        Map<String, String> params = EncryptUtils.paramsSign(this, param, new HashSet<String>());
        RxHttp.postJson(Url.EDIT_LONG_VIDEO_UPLOAD)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(EditLongVideoActivity.this))
                .subscribe(s -> {
                    // As with delete, the body is decrypted but ignored; success alone ends the
                    // flow.
                    String secretKey = SpUtils.getSharedStringData(EditLongVideoActivity.this, "user_secretkey").substring(0, 16);
                    EncryptUtils.decryptByAES128(s, secretKey, secretKey);
                    ToastUtil.toastShortMessage("上传完成，请等待合成视频后审核!");
                    // Closes the category, keyword and cover screens opened earlier in the flow,
                    // then this one, so the user returns past the whole editing chain.
                    AppManager.getAppManager().finishActivity(ChooseCategoryActivity.class);
                    AppManager.getAppManager().finishActivity(SelectKeywordActivity.class);
                    AppManager.getAppManager().finishActivity(MakeCoverActivity.class);
                    finish();

                }, (OnError) info -> {
                    ToastUtil.toastShortMessage(info.getErrorMsg());
                    // Restores the add tile so the user can retry; if a real video with a cover
                    // URL stayed last, uploadData's guard would return early on every later tap.
                    if (bgs != null) {
                        bgs.add(new PublishResultBean());
                        projectVideoAdapter.setNewData(bgs);
                    } else {
                        projectVideoAdapter.addData(new PublishResultBean());
                    }
                    Log.e("login", "请求失败");
                });
    }

    private void getData(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("projectId", id);
        Map<String, String> params = EncryptUtils.paramsSign(this, param, new HashSet<String>());
        RxHttp.get(Url.EDIT_VIDEO_UPLOAD)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(EditLongVideoActivity.this))
                .subscribe(s -> {
                    // Decrypts the body to JSON and maps it onto EditVideoBean.
                    String secretKey = SpUtils.getSharedStringData(EditLongVideoActivity.this, "user_secretkey").substring(0, 16);
                    String decrptMess = EncryptUtils.decryptByAES128(s, secretKey, secretKey);
                    EditVideoBean data = new Gson().fromJson(decrptMess, EditVideoBean.class);
                    mProjectNameEt.setText(data.getName());
                    mProjectDescEt.setText(data.getIntroduce());
                    // A null video list leaves only the add tile; otherwise addData(0, ...) puts
                    // all loaded videos before it in their server order.
                    if (data.getProjectVideo() != null) {
                        projectVideoAdapter.addData(0, data.getProjectVideo());
                    }
                }, (OnError) info -> {
                    ToastUtil.toastShortMessage(info.getErrorMsg());
                    Log.e("login", "请求失败");
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes without saving; the OK text runs validation and upload.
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
        // Debounce: with the last accepted tap at 4500 ms, a tap at 5000 gives delta 500 and is
        // ignored, while one at 5600 gives 1100 and is accepted.
        long curTS = System.currentTimeMillis();
        long delta = curTS - mLastClickPubTS;
        if (delta > 1000) {
            mLastClickPubTS = curTS;
            // Toggles the picker dialog: an already added dialog is dismissed rather than shown a
            // second time.
            if (mLongVideoDialog.isAdded()) {
                mLongVideoDialog.dismiss();
            } else {
                mLongVideoDialog.show(this.getFragmentManager(), "");
            }
        }
    }

    private void getIntentData() {
        reClassifyIds = getIntent().getStringExtra("reClassifyIds");
        keywords = getIntent().getStringExtra("keywords");
        projectBgStr1 = getIntent().getStringExtra("projectBgStr");
    }

    /**
     * Runs on the main thread, so it may touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        switch (message.what) {
            // Only what == 1 is handled; obj must then be a PublishResultBean or the cast throws.
            case 1:
                PublishResultBean bean = (PublishResultBean) message.obj;
                Log.e("EditLongVideoActivity", bean.getCoverUrl());
                bean.setType(7);
                // Inserted at index 0 so the add tile stays last, which uploadData relies on.
                projectVideoAdapter.addData(0, bean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns to the front, and EventBus throws on a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps events arriving while the activity is paused behind the
        // picker, which is when added videos are delivered.
        EventBus.getDefault().unregister(this);
    }
}
