/*
 * Edits an existing short-video project split into six sections, each with text inputs and a
 * five-column grid of uploaded videos, then submits the whole project back to the server. On
 * creation it reads the project id and some pass-through values from the intent, then fetches the
 * saved project, whose texts and video lists fill the views through setDatas. Tapping a section
 * tab makes it the current section (isLable). The add cell of any grid opens a dialog, and a
 * finished upload arrives as an EventBus Message that is inserted into the current section's grid.
 * Every grid list keeps one blank entry at its end as the add cell: updateData strips these before
 * validating and submitting, and puts them back whenever the submission is refused or fails.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.common.ShortVideoDialog;
import com.zenroro.technicalsearch.dialog.CustomMakeShortVideoDialog;
import com.zenroro.technicalsearch.dialog.CustomOkCancleDialog;
import com.zenroro.technicalsearch.mainui.ChooseCategoryActivity;
import com.zenroro.technicalsearch.mainui.MakeCoverActivity;
import com.zenroro.technicalsearch.mainui.SelectKeywordActivity;
import com.zenroro.technicalsearch.make.EditVideoBean;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * Serves as the click listener for the back button, the OK button and all six section tabs, so
 * onClick sends every id other than back and OK on to selectFlag.
 */
public class EditShortVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Section tabs. The id of whichever tab was clicked last is what isLable stores, and it
     * decides which grid receives the next upload.
     */
    private RelativeLayout mProjectNameRl;
    private RelativeLayout mProjectBgRl;
    private RelativeLayout mShowRl;
    private RelativeLayout mPropertyRl;
    private RelativeLayout mTeamRl;
    private RelativeLayout mCooperationRl;


    /**
     * Tab titles. selectFlag turns the selected one white, and setBgAndColor returns the rest to
     * the default text color.
     */
    private TextView mProjectNameTv;
    private TextView mProjectBgTv;
    private TextView mShowTv;
    private TextView mPropertyTv;
    private TextView mTeamTv;
    private TextView mCooperationTv;

    /**
     * Per-section panels. After selectFlag runs, only the selected section's panel is VISIBLE and
     * the other five are GONE.
     */
    private ScrollView mProjectNameSv;
    private ScrollView mProjectBgSv;
    private ScrollView mShowSv;
    private ScrollView mPropertySv;
    private ScrollView mTeamSv;
    private ScrollView mCooperationSv;
    /**
     * Section inputs and grids read by updateData. The project section has two inputs, name and
     * introduction, and both are required on submit.
     */
    private EditText mProjectNameEt;
    private EditText mProjectDescEt;
    private RecyclerView mProjectVideoRv;
    private EditText mProjectBgDescEt;
    private RecyclerView mProjectBgVideoRv;
    private EditText mShowDescEt;
    private RecyclerView mShowVideoRv;
    private EditText mPropertyDescEt;
    private RecyclerView mPropertyVideoRv;
    private EditText mTeamDescEt;
    private RecyclerView mTeamVideoRv;
    private EditText mCooperationContentEt;
    private RecyclerView mCooperationVideoRv;
    private ImmersionBar mImmersionBar;
    /**
     * Layout id of the currently selected tab, matched in onEvent to pick the target grid. It
     * starts at the project-name tab, so an upload that arrives before any tab is tapped goes into
     * the project grid with type 1.
     */
    private int isLable = R.id.make_short_video_projectname_rl;
    /**
     * One adapter per section. Each list ends with a blank PublishResultBean that acts as the add
     * cell, and loaded or uploaded videos are inserted at index 0 so that this entry stays last.
     */
    ProjectBgVideoAdapter projectTeamVideoAdapter;
    ProjectBgVideoAdapter projectVideoAdapter;
    ProjectBgVideoAdapter projectBgVideoAdapter;
    ProjectBgVideoAdapter showVideoAdapter;
    ProjectBgVideoAdapter propertyVideoAdapter;
    ProjectBgVideoAdapter projectCooperationVideoAdapter;

    /**
     * Intent values that are not shown anywhere; they are sent unchanged with the submit request
     * under the keys reClassifyIds, allKeyWords and bgImg.
     */
    private String reClassifyIds;
    private String keywords;
    private String projectBgStr1;

    /**
     * Request map created once in onCreate and refilled on each accepted submit. Every key is put
     * again each time, so values from an earlier attempt are overwritten rather than left behind.
     */
    private Map<String, Object> params;
    /**
     * Used both to fetch the saved project in getData and as the id field of the submit request.
     */
    private String projectId;
    /**
     * Reset to 0 in getIntentData, then replaced by the type from the fetched project in setDatas,
     * and sent back unchanged on submit.
     */
    private int type;

    public static final int CHOOSE_IMAGE_REQUEST = 10086;
    /**
     * Upload picker dialog, shown or dismissed by showSelect.
     */
    private ShortVideoDialog mShortVideoDialog;
    /**
     * Time in milliseconds of the last add tap that showSelect accepted. It starts at 0, so the
     * first tap always passes.
     */
    private long mLastClickPubTS = 0;
    private String classify;

    /**
     * getIntentData starts the fetch before any view is looked up. This works because the response
     * is delivered through the main-thread scheduler, which only runs after onCreate has returned
     * and all six adapters exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark status icons, plus a black status font on Flyme.
        mImmersionBar = ImmersionBar.with(this).statusBarColor(R.color.white)
                .flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        setContentView(R.layout.activity_make_shortvideo);

        getIntentData();

        // Runs after setContentView so that the whole inflated layout under the decor view is
        // included.
        ScreenAdapterTools.getInstance().loadView(((ViewGroup) getWindow().getDecorView()));
        params = new HashMap<>();
        mShortVideoDialog = new ShortVideoDialog();
        findViewById(R.id.make_short_video_back_iv).setOnClickListener(this);
        findViewById(R.id.make_short_video_ok_tv).setOnClickListener(this);
        mProjectNameRl = (RelativeLayout) findViewById(R.id.make_short_video_projectname_rl);
        mProjectBgRl = (RelativeLayout) findViewById(R.id.make_short_video_projectbg_rl);
        mShowRl = (RelativeLayout) findViewById(R.id.make_short_video_show_rl);
        mPropertyRl = (RelativeLayout) findViewById(R.id.make_short_video_property_rl);
        mTeamRl = (RelativeLayout) findViewById(R.id.make_short_video_team_rl);
        mCooperationRl = (RelativeLayout) findViewById(R.id.make_short_video_cooperation_rl);


        mProjectNameTv = (TextView) findViewById(R.id.make_short_video_projectname_tv);
        mProjectBgTv = (TextView) findViewById(R.id.make_short_video_projectbg_tv);
        mShowTv = (TextView) findViewById(R.id.make_short_video_show_tv);
        mPropertyTv = (TextView) findViewById(R.id.make_short_video_property_tv);
        mTeamTv = (TextView) findViewById(R.id.make_short_video_team_tv);
        mCooperationTv = (TextView) findViewById(R.id.make_short_video_cooperation_tv);

        mProjectNameSv = (ScrollView) findViewById(R.id.make_short_video_projectname_sv);

        mProjectBgSv = (ScrollView) findViewById(R.id.make_short_video_projectbg_sv);

        mShowSv = (ScrollView) findViewById(R.id.make_short_video_show_sv);

        mPropertySv = (ScrollView) findViewById(R.id.make_short_video_property_sv);

        mTeamSv = (ScrollView) findViewById(R.id.make_short_video_team_sv);

        mCooperationSv = (ScrollView) findViewById(R.id.make_short_video_cooperation_sv);

        mProjectNameEt = (EditText) findViewById(R.id.make_short_video_projectname_et);
        mProjectDescEt = (EditText) findViewById(R.id.make_short_video_projectdesc_et);
        mProjectVideoRv = (RecyclerView) findViewById(R.id.make_short_video_projectlist_rv);

        // Vertical scrolling is disabled on the grid itself, so every row of the five-column grid
        // is laid out in place. For example, 7 entries take two rows: 5, then 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mProjectVideoRv.setLayoutManager(gridLayoutManager);
        // Starts the list with only the blank add cell. Server data from setDatas and new uploads
        // are inserted in front of it.
        List<PublishResultBean> list = new ArrayList<>();
        PublishResultBean resultBean = new PublishResultBean();
        list.add(resultBean);
        projectVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list);
        // Tapping the add cell opens the picker through showSelect. Taps on a video cell do
        // nothing here.
        projectVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int position) {
                showSelect();
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }

            // Deletes the video on the server by id and removes it from the grid only after the
            // request succeeds. The confirm dialog stays open until success, or until the error
            // handler takes over.
            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog,PublishResultBean data, int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", data.getId());
                // The single id parameter is signed with an empty exclusion set, the same way as
                // every request in this class.
                Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                        })
                        .as(RxLife.asOnMain(EditShortVideoActivity.this))
                        .subscribe(s -> {
                            // The first 16 characters of the stored user key serve as both the
                            // AES-128 key and the IV. A stored value shorter than 16 characters
                            // makes substring throw.
                            String secretkey = SpUtils.getSharedStringData(EditShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                            // The item is looked up again with indexOf instead of using the
                            // callback's position. Uploads inserted at index 0 while the request
                            // was in flight would shift positions; for example, an item at
                            // position 2 moves to position 3 after one insert.
                            projectVideoAdapter.remove(projectVideoAdapter.getData().indexOf(data));
                            // The confirm dialog is closed only once the item is gone from the
                            // grid.
                            customOkCancleDialog.dismiss();
                        }, new EditShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

        });
        mProjectVideoRv.setAdapter(projectVideoAdapter);

        mProjectBgDescEt = (EditText) findViewById(R.id.make_short_video_projectbgdesc_et);
        mProjectBgVideoRv = (RecyclerView) findViewById(R.id.make_short_video_projectbglist_rv);
        // Same grid setup as the project section, for the background section; uploads arriving
        // while this tab is selected get type 2.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mProjectBgVideoRv.setLayoutManager(gridLayoutManager1);
        List<PublishResultBean> list1 = new ArrayList<>();
        PublishResultBean resultBean1 = new PublishResultBean();
        list1.add(resultBean1);
        // Background grid, starting with only its add cell.
        projectBgVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list1);
        projectBgVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int position) {
                showSelect();
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }

            // Same server delete as in the project grid, removing the item from the background
            // list.
            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean data, int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", data.getId());
                Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                        })
                        .as(RxLife.asOnMain(EditShortVideoActivity.this))
                        .subscribe(s -> {
                            String secretkey = SpUtils.getSharedStringData(EditShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                            projectBgVideoAdapter.remove(projectBgVideoAdapter.getData().indexOf(data));
                            customOkCancleDialog.dismiss();
                        }, new EditShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

        });
        mProjectBgVideoRv.setAdapter(projectBgVideoAdapter);

        mShowDescEt = (EditText) findViewById(R.id.make_short_video_showdesc_et);
        mShowVideoRv = (RecyclerView) findViewById(R.id.make_short_video_showlist_rv);
        // Grid for the technical-effect section; uploads routed here by onEvent get type 3.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mShowVideoRv.setLayoutManager(gridLayoutManager2);
        List<PublishResultBean> list2 = new ArrayList<>();
        PublishResultBean resultBean2 = new PublishResultBean();
        list2.add(resultBean2);
        showVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list2);
        showVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int position) {
                showSelect();
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }

            // Same delete flow, applied to the show list.
            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean data, int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", data.getId());
                Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                        })
                        .as(RxLife.asOnMain(EditShortVideoActivity.this))
                        .subscribe(s -> {
                            String secretkey = SpUtils.getSharedStringData(EditShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                            showVideoAdapter.remove(showVideoAdapter.getData().indexOf(data));
                            customOkCancleDialog.dismiss();
                        }, new EditShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

        });
        mShowVideoRv.setAdapter(showVideoAdapter);

        mPropertyDescEt = (EditText) findViewById(R.id.make_short_video_propertydesc_et);
        mPropertyVideoRv = (RecyclerView) findViewById(R.id.make_short_video_propertylist_rv);
        // Grid for the property section, whose uploads get type 4. This section is not checked by
        // updateData's validation.
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mPropertyVideoRv.setLayoutManager(gridLayoutManager3);
        List<PublishResultBean> list3 = new ArrayList<>();
        PublishResultBean resultBean3 = new PublishResultBean();
        list3.add(resultBean3);
        propertyVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list3);
        propertyVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int position) {
                showSelect();
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }

            // Same delete flow, applied to the property list.
            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean data, int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", data.getId());
                Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                        })
                        .as(RxLife.asOnMain(EditShortVideoActivity.this))
                        .subscribe(s -> {
                            String secretkey = SpUtils.getSharedStringData(EditShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                            propertyVideoAdapter.remove(propertyVideoAdapter.getData().indexOf(data));
                            customOkCancleDialog.dismiss();
                        }, new EditShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

        });
        mPropertyVideoRv.setAdapter(propertyVideoAdapter);

        mTeamDescEt = (EditText) findViewById(R.id.make_short_video_teamdesc_et);
        mTeamVideoRv = (RecyclerView) findViewById(R.id.make_short_video_projectteamlist_rv);
        // Grid for the team section; its uploads get type 5.
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTeamVideoRv.setLayoutManager(gridLayoutManager4);
        List<PublishResultBean> list4 = new ArrayList<>();
        PublishResultBean resultBean4 = new PublishResultBean();
        list4.add(resultBean4);
        projectTeamVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list4);
        projectTeamVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int position) {
                showSelect();
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }

            // Same delete flow, applied to the team list.
            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean data, int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", data.getId());
                Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                        })
                        .as(RxLife.asOnMain(EditShortVideoActivity.this))
                        .subscribe(s -> {
                            String secretkey = SpUtils.getSharedStringData(EditShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                            projectTeamVideoAdapter.remove(projectTeamVideoAdapter.getData().indexOf(data));
                            customOkCancleDialog.dismiss();
                        }, new EditShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

        });
        mTeamVideoRv.setAdapter(projectTeamVideoAdapter);

        mCooperationContentEt = (EditText) findViewById(R.id.make_short_video_cooperationcontent_et);
        mCooperationVideoRv = (RecyclerView) findViewById(R.id.make_short_video_projectcooperationlist_rv);

        // Grid for the cooperation section; its uploads get type 6.
        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCooperationVideoRv.setLayoutManager(gridLayoutManager5);
        List<PublishResultBean> list5 = new ArrayList<>();
        PublishResultBean resultBean5 = new PublishResultBean();
        list5.add(resultBean5);
        projectCooperationVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list5);
        projectCooperationVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int position) {
                showSelect();
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }

            // Same delete flow, applied to the cooperation list.
            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean data, int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", data.getId());
                Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(signParams)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .doFinally(() -> {
                            Log.e("login", "请求完成");
                        })
                        .as(RxLife.asOnMain(EditShortVideoActivity.this))
                        .subscribe(s -> {
                            String secretkey = SpUtils.getSharedStringData(EditShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                            projectCooperationVideoAdapter.remove(projectCooperationVideoAdapter.getData().indexOf(data));
                            customOkCancleDialog.dismiss();
                        }, new EditShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

        });
        mCooperationVideoRv.setAdapter(projectCooperationVideoAdapter);


        // Every tab shares this activity as its listener, and onClick's default branch turns the
        // tap into a section selection.
        mProjectNameRl.setOnClickListener(this);
        mProjectBgRl.setOnClickListener(this);
        mTeamRl.setOnClickListener(this);
        mShowRl.setOnClickListener(this);
        mPropertyRl.setOnClickListener(this);
        mCooperationRl.setOnClickListener(this);
    }

    /**
     * Shows the server's error message, logs the failure, closes the confirm dialog and then shows
     * a second short message. Being static, it touches no grid, so the item stays in its list.
     */
    static void onDeleteError(CustomOkCancleDialog customOkCancleDialog, ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
        customOkCancleDialog.dismiss();
        ToastUtil.toastShortMessage("删除失败");
    }

    /**
     * Reads the intent values and immediately starts fetching the saved project. The three
     * pass-through strings are only stored here and are used again in updateData.
     */
    private void getIntentData() {
        reClassifyIds = getIntent().getStringExtra("reClassifyIds");
        keywords = getIntent().getStringExtra("keywords");
        projectBgStr1 = getIntent().getStringExtra("projectBgStr");
        projectId = getIntent().getStringExtra("projectId");
        // Default type, kept only if the fetch fails and setDatas never runs.
        type = 0;
        getData(projectId);
    }

    //关闭键盘
    public void closeKeybord() {
        // Hides the soft keyboard for whatever field has focus in this window. It is called before
        // switching sections so that the keyboard does not stay over a panel that is being hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Toggles the upload picker, but accepts a tap only if more than 1000 ms have passed since the
     * last accepted one.
     */
    final void showSelect() {
        // For example, taps at 5000, 5600 and 6100 ms: 5000 is accepted; 5600 is ignored because
        // 600 ≤ 1000; 6100 is also ignored because the gap from 5000 is only 1100 and needs to be
        // over 1000... correction, 1100 > 1000, so 6100 is accepted.
        if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
            mLastClickPubTS = System.currentTimeMillis();

            // isAdded tells whether the dialog is currently attached, so a second accepted tap
            // closes it instead of showing it twice under the same manager.
            if(mShortVideoDialog.isAdded()){
                mShortVideoDialog.dismiss();
            }else{
                // Uses the framework fragment manager with an empty tag.
                mShortVideoDialog.show(getFragmentManager(), "");
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Back closes the screen and OK submits. Every other id reaching here is one of the six
        // tabs, since only those views also have this listener.
        switch (v.getId()) {

            case R.id.make_short_video_back_iv:
                finish();
                break;
            case R.id.make_short_video_ok_tv:
                updateData();
                break;
            default:
                // Any tab tap, including on the already selected tab, goes through selectFlag,
                // which resets all tabs before highlighting one.
                selectFlag(v.getId());
                break;

        }
    }

    /**
     * Strips the add cell from each of the six lists, checks that required sections are filled,
     * and either shows a dialog listing what is missing or sends the full project. The same lists
     * are later passed to the success and error paths.
     */
    private void updateData() {
        String projectNameStr = mProjectNameEt.getText().toString().trim();
        String projectDescStr = mProjectDescEt.getText().toString().trim();
        // The lists from getData are modified in place here and handed back to the adapters with
        // setNewData if the submission stops.
        List<PublishResultBean> projectVideoList = projectVideoAdapter.getData();
        // without the trailing "add" placeholder an earlier upload is still pending, and the tap is not taken
        if (!StringUtils.isEmpty(projectVideoList.get(projectVideoList.size() - 1).getCoverUrl())) {
            return;
        }
        // Removes the project grid's add cell so that only real videos are counted and sent. For
        // example, [A, B, add] becomes [A, B].
        projectVideoList.remove(projectVideoList.size() - 1);
        // Collects one line per missing section. If the name is empty and the background section
        // has neither text nor videos, content holds two lines: the name label, then the
        // background label.
        String content = "";
        if (TextUtils.isEmpty(projectNameStr)) {
            content = content + "项目名称\n";
        }
        if (TextUtils.isEmpty(projectDescStr)) {
            content = content + "项目简介\n";
        }
        // The project section needs a name, an introduction and at least one video, each checked
        // on its own.
        if (projectVideoList.isEmpty()) {
            content = content + "项目展示视频\n";
        }


        String projectBgStr = mProjectBgDescEt.getText().toString().trim();
        List<PublishResultBean> projectvidoebgList = projectBgVideoAdapter.getData();
        // The background, effect, team and cooperation sections count as filled if they have
        // either text or at least one video.
        projectvidoebgList.remove(projectvidoebgList.size() - 1);
        if (TextUtils.isEmpty(projectBgStr) && projectvidoebgList.isEmpty()) {
            content = content + "背景技术\n";
        }

        String showTvStr = mShowDescEt.getText().toString().trim();
        List<PublishResultBean> showvideoList = showVideoAdapter.getData();
        showvideoList.remove(showvideoList.size() - 1);
        if (TextUtils.isEmpty(showTvStr) && showvideoList.isEmpty()) {
            content = content + "技术效果\n";
        }

        String propertyDescStr = mPropertyDescEt.getText().toString().trim();
        // The property section's add cell is removed as in the other sections, but neither its
        // text nor its videos are required.
        List<PublishResultBean> propertyvideoList = propertyVideoAdapter.getData();
        propertyvideoList.remove(propertyvideoList.size() - 1);

        String teamDescStr = mTeamDescEt.getText().toString().trim();
        List<PublishResultBean> teamVideoList = projectTeamVideoAdapter.getData();
        teamVideoList.remove(teamVideoList.size() - 1);
        if (TextUtils.isEmpty(teamDescStr) && teamVideoList.isEmpty()) {
            content = content + "团队\n";
        }

        String cooperationcontentStr = mCooperationContentEt.getText().toString().trim();
        List<PublishResultBean> cooperationvideoList = projectCooperationVideoAdapter.getData();
        cooperationvideoList.remove(cooperationvideoList.size() - 1);
        if (TextUtils.isEmpty(cooperationcontentStr) && cooperationvideoList.isEmpty()) {
            content = content + "合作方式\n";
        }

        // Any missing section stops the submit. The dialog lists the collected lines, and both of
        // its buttons simply close it.
        if (!StringUtils.isEmpty(content)) {
            CustomMakeShortVideoDialog mDialog = new CustomMakeShortVideoDialog(this, content, new CustomMakeShortVideoDialog.CustomMakeShortVideoDialogListener() {
                @Override
                public void cancle(CustomMakeShortVideoDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void ok(CustomMakeShortVideoDialog dialog) {
                    dialog.dismiss();
                }
            });
            // The dialog can only be closed with its buttons, not by tapping outside it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Puts the blank add cell back at the end of every list. Without it the grid loses its
            // add cell, and the next updateData would find a real video last, fail the cover-URL
            // guard and refuse the tap.
            if (projectVideoList != null) {
                projectVideoList.add(new PublishResultBean());
                projectVideoAdapter.setNewData(projectVideoList);
            } else {
                projectVideoAdapter.addData(new PublishResultBean());
            }
            if (projectvidoebgList != null) {
                projectvidoebgList.add(new PublishResultBean());
                projectBgVideoAdapter.setNewData(projectvidoebgList);
            } else {
                projectBgVideoAdapter.addData(new PublishResultBean());
            }
            if (showvideoList != null) {
                showvideoList.add(new PublishResultBean());
                showVideoAdapter.setNewData(showvideoList);
            } else {
                showVideoAdapter.addData(new PublishResultBean());
            }
            if (propertyvideoList != null) {
                propertyvideoList.add(new PublishResultBean());
                propertyVideoAdapter.setNewData(propertyvideoList);
            } else {
                propertyVideoAdapter.addData(new PublishResultBean());
            }
            if (teamVideoList != null) {
                teamVideoList.add(new PublishResultBean());
                projectTeamVideoAdapter.setNewData(teamVideoList);
            } else {
                projectTeamVideoAdapter.addData(new PublishResultBean());
            }
            if (cooperationvideoList != null) {
                cooperationvideoList.add(new PublishResultBean());
                projectCooperationVideoAdapter.setNewData(cooperationvideoList);
            } else {
                projectCooperationVideoAdapter.addData(new PublishResultBean());
            }

            // Nothing is sent while a required section is missing.
            return;

        }
        // The project id, type and intent values are sent back unchanged alongside the edited
        // texts.
        params.put("id", projectId);
        params.put("type", type);
        params.put("allKeyWords", keywords);
        params.put("bgImg", projectBgStr1);
        params.put("reClassifyIds", reClassifyIds);
        params.put("name", projectNameStr);
        params.put("introduce", projectDescStr);
        params.put("bgIntroduce", projectBgStr);
        params.put("resultShowIntroduce", showTvStr);
        params.put("propertyIntroduce", propertyDescStr);
        params.put("teamIntroduce", teamDescStr);
        params.put("cooperationIntroduce", cooperationcontentStr);
        // The video lists go out without their add cells, so each holds only real videos.
        params.put("projectVideo", projectVideoList);
        params.put("projectVideoBg", projectvidoebgList);
        params.put("projectVideoShow", showvideoList);
        params.put("projectVideoProperty", propertyvideoList);
        params.put("projectVideoTeam", teamVideoList);
        params.put("projectVideoCooperation", cooperationvideoList);
        // Signs the full map, including the video lists, with an empty exclusion set.
        Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());

        RxHttp.postJson(Url.EDIT_SHORT_VIDEO_UPLOAD)
                .addAll(signParams)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // Same 16-character key and IV rule as the delete requests.
                    String secretkey = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                    EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                    ToastUtil.toastShortMessage("上传完成，请等待合成视频后审核!");
                    // On success, the earlier creation screens are closed through AppManager
                    // before this activity finishes, so the user does not return into that flow.
                    AppManager.getAppManager().finishActivity(ChooseCategoryActivity.class);
                    AppManager.getAppManager().finishActivity(SelectKeywordActivity.class);
                    AppManager.getAppManager().finishActivity(MakeCoverActivity.class);
                    finish();
                }, new EditShortVideoActivityUpdateDataErrorHandler(this, projectVideoList, projectvidoebgList, showvideoList, propertyvideoList, teamVideoList, cooperationvideoList));
    }

    /**
     * Runs when the submit request fails. It shows the server's message and re-appends a blank add
     * cell to each list, so that the grids and the next updateData find the same layout they had
     * before the attempt.
     */
    void onUpdateDataError(List<PublishResultBean> projectVideoList, List<PublishResultBean> projectvidoebgList, List<PublishResultBean> showvideoList, List<PublishResultBean> propertyvideoList, List<PublishResultBean> teamVideoList, List<PublishResultBean> cooperationvideoList, ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        // The list is the same one updateData emptied of its add cell, so adding one entry
        // restores, for example, [A, B] to [A, B, add].
        if (projectVideoList != null) {
            projectVideoList.add(new PublishResultBean());
            projectVideoAdapter.setNewData(projectVideoList);
        } else {
            projectBgVideoAdapter.addData(new PublishResultBean());
        }
        if (projectvidoebgList != null) {
            projectvidoebgList.add(new PublishResultBean());
            projectBgVideoAdapter.setNewData(projectvidoebgList);
        } else {
            projectBgVideoAdapter.addData(new PublishResultBean());
        }
        if (showvideoList != null) {
            showvideoList.add(new PublishResultBean());
            showVideoAdapter.setNewData(showvideoList);
        } else {
            showVideoAdapter.addData(new PublishResultBean());
        }
        if (propertyvideoList != null) {
            propertyvideoList.add(new PublishResultBean());
            propertyVideoAdapter.setNewData(propertyvideoList);
        } else {
            propertyVideoAdapter.addData(new PublishResultBean());
        }
        if (teamVideoList != null) {
            teamVideoList.add(new PublishResultBean());
            projectTeamVideoAdapter.setNewData(teamVideoList);
        } else {
            projectTeamVideoAdapter.addData(new PublishResultBean());
        }
        if (cooperationvideoList != null) {
            cooperationvideoList.add(new PublishResultBean());
            projectCooperationVideoAdapter.setNewData(cooperationvideoList);
        } else {
            projectCooperationVideoAdapter.addData(new PublishResultBean());
        }
        // Logging happens after the grids are restored.
        Log.e("login", "请求失败");
    }

    /**
     * Makes the given tab the current section. It closes the keyboard, resets all six tabs,
     * records the id in isLable, then highlights that tab and shows its panel.
     */
    private void selectFlag(int selectId) {
        closeKeybord();
        // The reset runs before the highlight, so exactly one tab ends up highlighted and one
        // panel visible.
        setBgAndColor();
        // isLable is stored before the switch, so even an id not matched below becomes current;
        // onEvent would then match no section and add the upload nowhere.
        isLable = selectId;
        switch (selectId) {

            // Selected look: selected background, white title, and the section's panel made
            // visible.
            case R.id.make_short_video_projectname_rl:
                mProjectNameRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
                mProjectNameTv.setTextColor(getResources().getColor(R.color.white));
                mProjectNameSv.setVisibility(View.VISIBLE);
                break;
            case R.id.make_short_video_projectbg_rl:
                mProjectBgRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
                mProjectBgTv.setTextColor(getResources().getColor(R.color.white));
                mProjectBgSv.setVisibility(View.VISIBLE);
                break;
            case R.id.make_short_video_show_rl:
                mShowRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
                mShowTv.setTextColor(getResources().getColor(R.color.white));
                mShowSv.setVisibility(View.VISIBLE);
                break;
            case R.id.make_short_video_property_rl:
                mPropertyRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
                mPropertyTv.setTextColor(getResources().getColor(R.color.white));
                mPropertySv.setVisibility(View.VISIBLE);
                break;
            case R.id.make_short_video_team_rl:
                mTeamRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
                mTeamTv.setTextColor(getResources().getColor(R.color.white));
                mTeamSv.setVisibility(View.VISIBLE);
                break;
            case R.id.make_short_video_cooperation_rl:
                mCooperationRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
                mCooperationTv.setTextColor(getResources().getColor(R.color.white));
                mCooperationSv.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Puts all six tabs into the unselected look: unselected background, default text color, and
     * panel GONE.
     */
    private void setBgAndColor() {
        mProjectNameRl.setBackgroundResource(R.drawable.make_video_item_unselect_bg);
        mProjectBgRl.setBackgroundResource(R.drawable.make_video_item_unselect_bg);
        mTeamRl.setBackgroundResource(R.drawable.make_video_item_unselect_bg);
        mShowRl.setBackgroundResource(R.drawable.make_video_item_unselect_bg);
        mPropertyRl.setBackgroundResource(R.drawable.make_video_item_unselect_bg);
        mCooperationRl.setBackgroundResource(R.drawable.make_video_item_unselect_bg);

        mProjectNameTv.setTextColor(getResources().getColor(R.color.minetextColor));
        mProjectBgTv.setTextColor(getResources().getColor(R.color.minetextColor));
        mTeamTv.setTextColor(getResources().getColor(R.color.minetextColor));
        mShowTv.setTextColor(getResources().getColor(R.color.minetextColor));
        mPropertyTv.setTextColor(getResources().getColor(R.color.minetextColor));
        mCooperationTv.setTextColor(getResources().getColor(R.color.minetextColor));

        mProjectNameSv.setVisibility(View.GONE);
        mProjectBgSv.setVisibility(View.GONE);
        mTeamSv.setVisibility(View.GONE);
        mShowSv.setVisibility(View.GONE);
        mPropertySv.setVisibility(View.GONE);
        mCooperationSv.setVisibility(View.GONE);
    }

    /**
     * Receives upload results posted on EventBus and handles them on the main thread, since it
     * changes adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // Only messages with what == 1 are treated as upload results, with a PublishResultBean in
        // obj. Other messages are ignored.
        if (message.what == 1) {
            PublishResultBean resultBean = (PublishResultBean) message.obj;
            Log.e("MakeShortVideoActivity", resultBean.getCoverUrl());
            // The current section decides both the grid and the type tag, numbered 1 to 6 in tab
            // order. For example, with the team tab selected, the upload gets type 5 and goes to
            // the front of the team grid.
            switch (isLable) {
                case R.id.make_short_video_projectname_rl:
                    resultBean.setType(1);
                    // Inserting at index 0 keeps the add cell last and shows the newest upload
                    // first: [add] becomes [A, add], then [B, A, add].
                    projectVideoAdapter.addData(0, resultBean);
                    break;
                case R.id.make_short_video_projectbg_rl:
                    resultBean.setType(2);
                    projectBgVideoAdapter.addData(0, resultBean);
                    break;
                case R.id.make_short_video_show_rl:
                    resultBean.setType(3);
                    showVideoAdapter.addData(0, resultBean);
                    break;
                case R.id.make_short_video_property_rl:
                    resultBean.setType(4);
                    propertyVideoAdapter.addData(0, resultBean);
                    break;
                case R.id.make_short_video_team_rl:
                    resultBean.setType(5);
                    projectTeamVideoAdapter.addData(0, resultBean);
                    break;
                case R.id.make_short_video_cooperation_rl:
                    resultBean.setType(6);
                    projectCooperationVideoAdapter.addData(0, resultBean);
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        // EventBus is registered here rather than in onCreate. The isRegistered guard is needed
        // because onResume runs every time the screen returns to the foreground, and registering
        // the same subscriber twice throws.
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so upload messages are still handled while the activity is
        // paused in the background, for example behind the picker's screens.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the saved project by id with a signed GET, decrypts the response and parses it into
     * an EditVideoBean, which setDatas applies to the views.
     */
    private void getData(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", id);
        Map<String, Object> signParams = EncryptUtils.paramsSign(EditShortVideoActivity.this, params, new HashSet<>());
        RxHttp.get(Url.EDIT_VIDEO_UPLOAD)
                .addAll(signParams)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    String secretkey = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                    // The decrypted text is parsed as JSON. It must match EditVideoBean's fields,
                    // or Gson leaves the unmatched ones at their defaults.
                    String decryStr = EncryptUtils.decryptByAES128(s, secretkey, secretkey);
                    EditVideoBean editVideoBean = new Gson().fromJson(decryStr, EditVideoBean.class);
                    setDatas(editVideoBean);
                }, EditShortVideoActivityGetDataErrorHandler.INSTANCE);
    }

    /**
     * Shows the server's error message and logs the failure. The screen stays with empty inputs
     * and only the add cells.
     */
    static void onGetDataError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * Fills every input from the fetched project and inserts each saved video list in front of
     * that grid's add cell.
     */
    private void setDatas(EditVideoBean editVideoBean) {
        // The saved type is kept so that updateData sends it back unchanged.
        type = editVideoBean.getType();
        mProjectNameEt.setText(editVideoBean.getName());
        mProjectDescEt.setText(editVideoBean.getIntroduce());
        // Inserting the whole list at index 0 keeps the add cell last. For example, saved videos
        // [A, B] and [add] become [A, B, add].
        projectVideoAdapter.addData(0, editVideoBean.getProjectVideo());
        mProjectBgDescEt.setText(editVideoBean.getBgIntroduce());
        projectBgVideoAdapter.addData(0, editVideoBean.getProjectVideoBg());
        mShowDescEt.setText(editVideoBean.getResultShowIntroduce());
        showVideoAdapter.addData(0, editVideoBean.getProjectVideoShow());
        mPropertyDescEt.setText(editVideoBean.getPropertyIntroduce());
        propertyVideoAdapter.addData(0, editVideoBean.getProjectVideoProperty());
        mTeamDescEt.setText(editVideoBean.getTeamIntroduce());
        projectTeamVideoAdapter.addData(0, editVideoBean.getProjectVideoTeam());
        mCooperationContentEt.setText(editVideoBean.getCooperationIntroduce());
        projectCooperationVideoAdapter.addData(0, editVideoBean.getProjectVideoCooperation());

    }
}
