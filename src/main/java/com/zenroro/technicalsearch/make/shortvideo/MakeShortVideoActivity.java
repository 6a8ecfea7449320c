/*
 * Builds a form for submitting a short-video project across six sections, each with text input and
 * a five-column grid of uploaded videos that ends with an empty placeholder item. Tapping a
 * section tab shows that section's panel and stores its id in isLable; videos then arrive as
 * EventBus messages and are inserted at the head of that section's grid. Deleting a video posts a
 * signed request and removes the item when the server answers. Submitting strips each list's
 * trailing placeholder and checks the required sections; it then either lists what is missing and
 * restores the placeholders, or posts everything and closes on success, with the error path
 * restoring the placeholders.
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
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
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
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * Implements OnClickListener so one onClick handles the back and submit buttons and all six
 * section tabs.
 */
public class MakeShortVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each of the six sections has the same view set: a tab layout (Rl) and its label (Tv), a
     * panel (Sv) shown only while selected, text input (Et), and a video grid (Rv) backed by one
     * of the adapters below.
     */
    private EditText mProjectNameEt;
    private EditText mProjectDescEt;
    private RecyclerView mProjectVideoRv;
    private EditText mProjectBgDescEt;
    private RecyclerView mProjectBgVideoRv;
    private EditText mTeamDescEt;
    private RecyclerView mTeamVideoRv;
    private EditText mShowDescEt;
    private RecyclerView mShowVideoRv;
    private EditText mPropertyDescEt;
    private RecyclerView mPropertyVideoRv;
    private EditText mCooperationContentEt;
    private RecyclerView mCooperationVideoRv;
    private RelativeLayout mProjectNameRl;
    private RelativeLayout mProjectBgRl;
    private RelativeLayout mShowRl;
    private RelativeLayout mPropertyRl;
    private RelativeLayout mTeamRl;
    private RelativeLayout mCooperationRl;
    private TextView mProjectNameTv;
    private TextView mProjectBgTv;
    private TextView mShowTv;
    private TextView mPropertyTv;
    private TextView mTeamTv;
    private TextView mCooperationTv;
    /**
     * Id of the tab layout last picked in selectFlag; onEvent uses it to choose which grid
     * receives a new video. It starts on the project-name tab, so videos that arrive before any
     * tab is tapped go to the project video grid.
     */
    private int isLable = R.id.make_short_video_projectname_rl;
    private ScrollView mProjectNameSv;
    private ScrollView mProjectBgSv;
    private ScrollView mShowSv;
    private ScrollView mPropertySv;
    private ScrollView mTeamSv;
    private ScrollView mCooperationSv;
    /**
     * One adapter per section, all built the same way in onCreate. Each list starts as a single
     * empty PublishResultBean that must stay last; updateData relies on that trailing placeholder.
     */
    ProjectBgVideoAdapter projectVideoAdapter;
    ProjectBgVideoAdapter projectBgVideoAdapter;
    ProjectBgVideoAdapter projectTeamVideoAdapter;
    ProjectBgVideoAdapter showVideoAdapter;
    ProjectBgVideoAdapter propertyVideoAdapter;
    ProjectBgVideoAdapter projectCooperationVideoAdapter;
    public static final int CHOOSE_IMAGE_REQUEST = 10086;
    private ShortVideoDialog mShortVideoDialog;
    /**
     * Time in milliseconds of the last accepted call to showSelect. It starts at 0, so the first
     * call always passes the one-second gate.
     */
    private long mLastClickPubTS = 0L;
    private ImmersionBar mImmersionBar;
    /**
     * Request body for the submit call, kept as a field and filled in updateData. Puts reuse the
     * same keys, so each new attempt overwrites the previous values.
     */
    private Map<String, Object> params;
    /**
     * Set in getIntentData from intent extras and sent unchanged as reClassifyIds, allKeyWords and
     * bgImg.
     */
    private String reClassifyIds;
    private String keywords;
    private String projectBgStr1; //项目封面
    /**
     * Sent as the type field on submit. getIntentData sets it to 0 and nothing here changes it.
     */
    private int type;


    /**
     * Sets up the status bar, reads the intent extras, binds the views, and builds the six section
     * grids, each with its own add and delete callbacks. It finishes by registering the tab click
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before setContentView, so it is in place when the layout first
        // draws.
        mImmersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.white) // 修改状态栏颜色
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        setContentView(R.layout.activity_make_shortvideo);
        getIntentData();
        // Runs after setContentView, because the screen adapter walks the decor view and needs the
        // inflated layout already in it.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        params = new HashMap();
        // One dialog instance is reused for the whole activity; showSelect shows or dismisses this
        // same instance.
        mShortVideoDialog = new ShortVideoDialog();
        findViewById(R.id.make_short_video_back_iv).setOnClickListener(this);
        findViewById(R.id.make_short_video_ok_tv).setOnClickListener(this);
        mProjectNameRl = findViewById(R.id.make_short_video_projectname_rl);
        mProjectBgRl = findViewById(R.id.make_short_video_projectbg_rl);
        mShowRl = findViewById(R.id.make_short_video_show_rl);
        mPropertyRl = findViewById(R.id.make_short_video_property_rl);
        mTeamRl = findViewById(R.id.make_short_video_team_rl);
        mCooperationRl = findViewById(R.id.make_short_video_cooperation_rl);
        mProjectNameTv = findViewById(R.id.make_short_video_projectname_tv);
        mProjectBgTv = findViewById(R.id.make_short_video_projectbg_tv);
        mShowTv = findViewById(R.id.make_short_video_show_tv);
        mPropertyTv = findViewById(R.id.make_short_video_property_tv);
        mTeamTv = findViewById(R.id.make_short_video_team_tv);
        mCooperationTv = findViewById(R.id.make_short_video_cooperation_tv);
        mProjectNameSv = findViewById(R.id.make_short_video_projectname_sv);
        mProjectBgSv = findViewById(R.id.make_short_video_projectbg_sv);
        mShowSv = findViewById(R.id.make_short_video_show_sv);
        mPropertySv = findViewById(R.id.make_short_video_property_sv);
        mTeamSv = findViewById(R.id.make_short_video_team_sv);
        mCooperationSv = findViewById(R.id.make_short_video_cooperation_sv);
        mProjectNameEt = findViewById(R.id.make_short_video_projectname_et);
        mProjectDescEt = findViewById(R.id.make_short_video_projectdesc_et);
        mProjectVideoRv = findViewById(R.id.make_short_video_projectlist_rv);
        // 创建一个GridLayoutManager对象
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            // 禁用GridLayoutManager的滑动功能
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Five columns and no vertical scrolling: the grid never scrolls on its own, and any
        // vertical drag is left to a parent that does.
        mProjectVideoRv.setLayoutManager(layoutManager);
        List<PublishResultBean> list = new ArrayList<>();
        // The list starts with one empty bean, the placeholder. onEvent inserts real videos at
        // index 0, so the placeholder stays last.
        list.add(new PublishResultBean());
        projectVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, list);
        // The add and delete callbacks come from the adapter; all six sections use the same body
        // apart from the adapter they change.
        projectVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int type) {
                // Every section opens the same dialog. The section a picked video lands in is
                // decided later by isLable, not by which grid's add was tapped.
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean publishResultBean, int position) {
                // A local map that hides the params field, so a delete never touches the pending
                // submit body.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", publishResultBean.getId());
                Set<String> header = new HashSet<>();
                // Signs the id map with an empty header set and returns the map that is actually
                // posted.
                Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
                // The response is read as a String and observed on the main thread, because the
                // success callback changes the adapter and dismisses a dialog.
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(objectMap)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        })
                        .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                        .subscribe(s -> {
                            // The key and IV are the first 16 characters of the stored user
                            // secret. A stored value shorter than 16 characters makes substring
                            // throw inside this callback.
                            String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, subString, subString);
                            // The index is looked up when the response arrives instead of using
                            // position. Between the tap and the answer, onEvent may have inserted
                            // videos at index 0 and shifted this item.
                            projectVideoAdapter.remove(projectVideoAdapter.getData().indexOf(publishResultBean));
                            customOkCancleDialog.dismiss();
                        }, new MakeShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

            // Tapping a video does nothing in this section, nor in the other five.
            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }
        });
        mProjectVideoRv.setAdapter(projectVideoAdapter);
        mProjectBgDescEt = findViewById(R.id.make_short_video_projectbgdesc_et);
        // The background section repeats the project grid: the same placeholder start, add through
        // showSelect, and delete by id. Its deletions change projectBgVideoAdapter.
        mProjectBgVideoRv = findViewById(R.id.make_short_video_projectbglist_rv);
        // 创建一个GridLayoutManager对象
        GridLayoutManager layoutManagerBg = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            // 禁用GridLayoutManager的滑动功能
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mProjectBgVideoRv.setLayoutManager(layoutManagerBg);
        List<PublishResultBean> bglist = new ArrayList<>();
        bglist.add(new PublishResultBean());
        projectBgVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, bglist);
        projectBgVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int type) {
                //添加视频
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean publishResultBean, int position) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", publishResultBean.getId());
                Set<String> header = new HashSet<>();
                Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(objectMap)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        })
                        .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                        .subscribe(s -> {
                            String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, subString, subString);
                            // Removes from the background adapter, looked up by identity at
                            // response time for the same reason as in the project grid.
                            projectBgVideoAdapter.remove(projectBgVideoAdapter.getData().indexOf(publishResultBean));
                            customOkCancleDialog.dismiss();
                        }, new MakeShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }
        });
        mProjectBgVideoRv.setAdapter(projectBgVideoAdapter);
        mShowDescEt = findViewById(R.id.make_short_video_showdesc_et);
        // The effect section follows the same pattern; its deletions change showVideoAdapter.
        mShowVideoRv = findViewById(R.id.make_short_video_showlist_rv);
        // 创建一个GridLayoutManager对象
        GridLayoutManager layoutManagerShow = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            // 禁用GridLayoutManager的滑动功能
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mShowVideoRv.setLayoutManager(layoutManagerShow);
        List<PublishResultBean> showlist = new ArrayList<>();
        showlist.add(new PublishResultBean());
        showVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, showlist);
        showVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int type) {
                //添加视频
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean publishResultBean, int position) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", publishResultBean.getId());
                Set<String> header = new HashSet<>();
                Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(objectMap)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        })
                        .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                        .subscribe(s -> {
                            String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, subString, subString);
                            // Deletes from the effect grid only after the server confirms.
                            showVideoAdapter.remove(showVideoAdapter.getData().indexOf(publishResultBean));
                            customOkCancleDialog.dismiss();
                        }, new MakeShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }
        });
        mShowVideoRv.setAdapter(showVideoAdapter);
        mPropertyDescEt = findViewById(R.id.make_short_video_propertydesc_et);
        // The property section follows the same pattern. Its list is stripped and sent on submit
        // but adds nothing to the missing-fields message.
        mPropertyVideoRv = findViewById(R.id.make_short_video_propertylist_rv);
        // 创建一个GridLayoutManager对象
        GridLayoutManager layoutManagerProperty = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            // 禁用GridLayoutManager的滑动功能
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mPropertyVideoRv.setLayoutManager(layoutManagerProperty);
        List<PublishResultBean> propertyList = new ArrayList<>();
        propertyList.add(new PublishResultBean());
        propertyVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, propertyList);
        propertyVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int type) {
                //添加视频
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean publishResultBean, int position) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", publishResultBean.getId());
                Set<String> header = new HashSet<>();
                Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(objectMap)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        })
                        .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                        .subscribe(s -> {
                            String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, subString, subString);
                            // Deletes from the property grid after the server answers.
                            propertyVideoAdapter.remove(propertyVideoAdapter.getData().indexOf(publishResultBean));
                            customOkCancleDialog.dismiss();
                        }, new MakeShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }
        });
        mPropertyVideoRv.setAdapter(propertyVideoAdapter);
        mTeamDescEt = findViewById(R.id.make_short_video_teamdesc_et);
        // The team section follows the same pattern; its deletions change projectTeamVideoAdapter.
        mTeamVideoRv = findViewById(R.id.make_short_video_projectteamlist_rv);
        // 创建一个GridLayoutManager对象
        GridLayoutManager layoutManagerTeam = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            // 禁用GridLayoutManager的滑动功能
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTeamVideoRv.setLayoutManager(layoutManagerTeam);
        List<PublishResultBean> teamList = new ArrayList<>();
        teamList.add(new PublishResultBean());
        projectTeamVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, teamList);
        projectTeamVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int type) {
                //添加视频
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean publishResultBean, int position) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", publishResultBean.getId());
                Set<String> header = new HashSet<>();
                Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(objectMap)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        })
                        .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                        .subscribe(s -> {
                            String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, subString, subString);
                            // Deletes from the team grid after the server answers.
                            projectTeamVideoAdapter.remove(projectTeamVideoAdapter.getData().indexOf(publishResultBean));
                            customOkCancleDialog.dismiss();
                        }, new MakeShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }
        });
        mTeamVideoRv.setAdapter(projectTeamVideoAdapter);
        mCooperationContentEt = findViewById(R.id.make_short_video_cooperationcontent_et);
        // The cooperation section follows the same pattern; its deletions change
        // projectCooperationVideoAdapter.
        mCooperationVideoRv = findViewById(R.id.make_short_video_projectcooperationlist_rv);
        // 创建一个GridLayoutManager对象
        GridLayoutManager layoutManagerCooperation = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false) {
            // 禁用GridLayoutManager的滑动功能
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCooperationVideoRv.setLayoutManager(layoutManagerCooperation);
        List<PublishResultBean> cooperationList = new ArrayList<>();
        cooperationList.add(new PublishResultBean());
        projectCooperationVideoAdapter = new ProjectBgVideoAdapter(R.layout.item_project_bg_video, cooperationList);
        projectCooperationVideoAdapter.setProjectBgAddImg(new ProjectBgVideoAdapter.ProjectBgAddImg() {
            @Override
            public void add(PublishResultBean publishResultBean, int type) {
                //添加视频
                showSelect();
            }

            @Override
            public void delete(CustomOkCancleDialog customOkCancleDialog, PublishResultBean publishResultBean, int position) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", publishResultBean.getId());
                Set<String> header = new HashSet<>();
                Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
                RxHttp.postJson(Url.DELETC_VIDEO_BYID)
                        .addAll(objectMap)
                        .asResponse(String.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e("login", "请求完成");
                            }
                        })
                        .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                        .subscribe(s -> {
                            String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                            EncryptUtils.decryptByAES128(s, subString, subString);
                            // Deletes from the cooperation grid after the server answers.
                            projectCooperationVideoAdapter.remove(projectCooperationVideoAdapter.getData().indexOf(publishResultBean));
                            customOkCancleDialog.dismiss();
                        }, new MakeShortVideoActivityDeleteErrorHandler(customOkCancleDialog));
            }

            @Override
            public void video(PublishResultBean publishResultBean, int position) {

            }
        });
        mCooperationVideoRv.setAdapter(projectCooperationVideoAdapter);
        // Only these six tab layouts reach the default branch of onClick, which passes their ids
        // to selectFlag.
        mProjectNameRl.setOnClickListener(this);
        mProjectBgRl.setOnClickListener(this);
        mTeamRl.setOnClickListener(this);
        mShowRl.setOnClickListener(this);
        mPropertyRl.setOnClickListener(this);
        mCooperationRl.setOnClickListener(this);
    }

    /**
     * Failure path for a delete. It toasts the server's message, logs, dismisses the confirmation
     * dialog, then toasts a fixed failure notice. The grid keeps the item, since nothing here
     * removes it.
     */
    static void onDeleteError(CustomOkCancleDialog customOkCancleDialog, ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
        customOkCancleDialog.dismiss();
        ToastUtil.toastShortMessage("删除失败");
    }

    /**
     * Reads three string extras; getStringExtra yields null for any that is absent, and those
     * nulls are sent as-is on submit.
     */
    private void getIntentData() {
        reClassifyIds = getIntent().getStringExtra("reClassifyIds");
        keywords = getIntent().getStringExtra("keywords");
        projectBgStr1 = getIntent().getStringExtra("projectBgStr");
        type = 0;
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus; it does nothing when the input service is unavailable.
     */
    public void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows or hides the shared dialog, accepting at most one call per second. Example: a call at
     * 5000 ms is accepted and stored; one at 5600 ms is ignored (600 is not above 1000); one at
     * 6100 ms is accepted (1100 > 1000).
     */
    final void showSelect() {
        long curTS = System.currentTimeMillis();
        if (curTS - this.mLastClickPubTS > 1000L) {
            this.mLastClickPubTS = curTS;

            // isAdded tells whether the fragment is currently attached, so a second accepted tap
            // closes the dialog instead of adding the same fragment twice.
            if (mShortVideoDialog.isAdded()) {
                mShortVideoDialog.dismiss();
            } else {
                // getFragmentManager is the framework manager, matching the framework fragment
                // type that show and isAdded are called on here.
                mShortVideoDialog.show(getFragmentManager(), "");
            }
        }

    }

    /**
     * Back closes the activity and OK submits; any other registered view is one of the six tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_short_video_back_iv:
                finish();
                break;
            case R.id.make_short_video_ok_tv:
                updateData();
                break;
            default:
                selectFlag(v.getId());
        }
    }

    /**
     * Validates and submits the form. Each section list is first stripped of its trailing
     * placeholder so that only real videos are checked and sent; every exit after that point puts
     * the placeholders back or closes the screen.
     */
    private void updateData() {
        String projectName = mProjectNameEt.getText().toString().trim();
        String projectDesc = mProjectDescEt.getText().toString().trim();
        // 去掉列表末尾的添加占位项
        List<PublishResultBean> data = projectVideoAdapter.getData();
        // 末尾没有添加占位项时，上一次的上传还没有返回，这次点击不提交
        if (!StringUtils.isEmpty(data.get(data.size() - 1).getCoverUrl())) {
            return;
        }
        // Example: [videoA, placeholder] becomes [videoA]. With only the placeholder left, the
        // list becomes empty and the project-video label is added below.
        data.remove(data.size() - 1);
        // Collects the label of each missing section, one per line. For example, an empty name and
        // an empty team section give the name label, a newline, the team label and a newline.
        String content = "";
        // Project name, project introduction and at least one project video are each required on
        // their own.
        if (TextUtils.isEmpty(projectName)) {
            content = content + "项目名称" + "\n";
        }
        if (TextUtils.isEmpty(projectDesc)) {
            content = content + "项目简介" + "\n";
        }
        if (data.isEmpty()) {
            content = content + "项目展示视频" + "\n";
        }
        String projectBgDesc = mProjectBgDescEt.getText().toString().trim();
        List<PublishResultBean> data1 = projectBgVideoAdapter.getData();
        data1.remove(data1.size() - 1);
        // For background, effect, team and cooperation, text or at least one video is enough; the
        // label is added only when both are missing.
        if (TextUtils.isEmpty(projectBgDesc) && data1.isEmpty()) {
            content = content + "背景技术\n";
        }
        String showDesc = mShowDescEt.getText().toString().trim();
        List<PublishResultBean> data2 = showVideoAdapter.getData();
        data2.remove(data2.size() - 1);
        if (TextUtils.isEmpty(showDesc) && data2.isEmpty()) {
            content = content + "技术效果\n";
        }

        String propertyDesc = mPropertyDescEt.getText().toString().trim();
        List<PublishResultBean> data3 = propertyVideoAdapter.getData();
        data3.remove(data3.size() - 1);
        String teamDesc = mTeamDescEt.getText().toString().trim();
        List<PublishResultBean> data4 = projectTeamVideoAdapter.getData();
        data4.remove(data4.size() - 1);
        if (TextUtils.isEmpty(teamDesc) && data4.isEmpty()) {
            content = content + "团队\n";
        }
        String cooperationDesc = mCooperationContentEt.getText().toString().trim();
        List<PublishResultBean> data5 = projectCooperationVideoAdapter.getData();
        data5.remove(data5.size() - 1);
        if (TextUtils.isEmpty(cooperationDesc) && data5.isEmpty()) {
            content = content + "合作方式\n";
        }
        // A non-empty content means something is missing. The user gets a list dialog and nothing
        // is sent.
        if (!StringUtils.isEmpty(content)) {
            CustomMakeShortVideoDialog mDialog = new CustomMakeShortVideoDialog(MakeShortVideoActivity.this, content,
                    new CustomMakeShortVideoDialog.CustomMakeShortVideoDialogListener() {
                        @Override
                        public void cancle(CustomMakeShortVideoDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void ok(CustomMakeShortVideoDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            // The dialog cannot be closed by tapping outside it; both buttons only dismiss it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // 恢复添加占位项
            if (data != null) {
                // Adds a fresh placeholder to the end of each list and hands the list back to its
                // adapter, so the add tiles return and the guard at the top passes on the next
                // tap.
                data.add(new PublishResultBean());
                projectVideoAdapter.setNewData(data);
            } else {
                projectVideoAdapter.addData(new PublishResultBean());
            }
            if (data1 != null) {
                data1.add(new PublishResultBean());
                projectBgVideoAdapter.setNewData(data1);
            } else {
                projectBgVideoAdapter.addData(new PublishResultBean());
            }
            if (data2 != null) {
                data2.add(new PublishResultBean());
                showVideoAdapter.setNewData(data2);
            } else {
                showVideoAdapter.addData(new PublishResultBean());
            }
            if (data3 != null) {
                data3.add(new PublishResultBean());
                propertyVideoAdapter.setNewData(data3);
            } else {
                propertyVideoAdapter.addData(new PublishResultBean());
            }
            if (data4 != null) {
                data4.add(new PublishResultBean());
                projectTeamVideoAdapter.setNewData(data4);
            } else {
                projectTeamVideoAdapter.addData(new PublishResultBean());
            }
            if (data5 != null) {
                data5.add(new PublishResultBean());
                projectCooperationVideoAdapter.setNewData(data5);
            } else {
                projectCooperationVideoAdapter.addData(new PublishResultBean());
            }
    } else

    {
        // All fields are valid; builds the body from the trimmed texts and the six stripped lists.
        // The lists are the adapters' own lists, now without placeholders.
        params.put("type", type);
        params.put("allKeyWords", keywords);
        params.put("bgImg", projectBgStr1);
        params.put("reClassifyIds", reClassifyIds);
        params.put("name", projectName);
        params.put("introduce", projectDesc); //项目简介
        params.put("bgIntroduce", projectBgDesc); //项目背景
        params.put("resultShowIntroduce", showDesc); //技术效果
        params.put("propertyIntroduce", propertyDesc); //知识产权
        params.put("teamIntroduce", teamDesc); //团队信息
        params.put("cooperationIntroduce", cooperationDesc); //合作方式
        params.put("projectVideo", data); //项目展示视频
        params.put("projectVideoBg", data1); //背景技术视频
        params.put("projectVideoShow", data2); //技术效果视频
        params.put("projectVideoProperty", data3); //知识产权视频
        params.put("projectVideoTeam", data4); //团队视频
        params.put("projectVideoCooperation", data5); //合作方式视频
        Set<String> header = new HashSet<>();
        // Signed exactly as the delete requests are, with an empty header set.
        Map<String, Object> objectMap = EncryptUtils.paramsSign(MakeShortVideoActivity.this, params, header);
        RxHttp.postJson(Url.MAKE_SHORT_VIDEO_UPLOAD)
                .addAll(objectMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(MakeShortVideoActivity.this))
                .subscribe(s -> {
                    // Uses the same 16-character key and IV as the delete callbacks.
                    String subString = SpUtils.getSharedStringData(MakeShortVideoActivity.this, "user_secretkey").substring(0, 16);
                    EncryptUtils.decryptByAES128(s, subString, subString);
                    ToastUtil.toastShortMessage("上传完成，请等待合成视频后审核!");
                    // On success the activity closes, so the stripped lists are never shown again
                    // and do not need placeholders.
                    finish();
                }, new MakeShortVideoActivityUpdateDataErrorHandler(this, data, data1, data2, data3, data4, data5));
    }
}

    /**
     * Failure path for the submit. It toasts the server's message, then appends a new placeholder
     * to each of the six lists and resubmits it, so the grids show their add tiles again and the
     * user can retry.
     */
    void onUpdateDataError(List<PublishResultBean> data, List<PublishResultBean> data1, List<PublishResultBean> data2, List<PublishResultBean> data3, List<PublishResultBean> data4, List<PublishResultBean> data5, ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        if (data != null) {
            data.add(new PublishResultBean());
            projectVideoAdapter.setNewData(data);
        } else {
            projectBgVideoAdapter.addData(new PublishResultBean());
        }
        if (data1 != null) {
            data1.add(new PublishResultBean());
            projectBgVideoAdapter.setNewData(data1);
        } else {
            projectBgVideoAdapter.addData(new PublishResultBean());
        }
        if (data2 != null) {
            data2.add(new PublishResultBean());
            showVideoAdapter.setNewData(data2);
        } else {
            showVideoAdapter.addData(new PublishResultBean());
        }
        if (data3 != null) {
            data3.add(new PublishResultBean());
            propertyVideoAdapter.setNewData(data3);
        } else {
            propertyVideoAdapter.addData(new PublishResultBean());
        }
        if (data4 != null) {
            data4.add(new PublishResultBean());
            projectTeamVideoAdapter.setNewData(data4);
        } else {
            projectTeamVideoAdapter.addData(new PublishResultBean());
        }
        if (data5 != null) {
            data5.add(new PublishResultBean());
            projectCooperationVideoAdapter.setNewData(data5);
        } else {
            projectCooperationVideoAdapter.addData(new PublishResultBean());
        }
        Log.e("login", "请求失败");
    }

/**
 * Makes the tapped tab the active section. Order matters: every tab is reset first and then only
 * the chosen one is highlighted, so an earlier highlight never lingers. Storing the id in isLable
 * sends later uploads to this section.
 */
private void selectFlag ( int v){
    // The keyboard is closed first, because the panel holding the focused field may be about to
    // become hidden.
    closeKeybord();
    setBgAndColor();
    isLable = v;
    switch (v) {
        case R.id.make_short_video_cooperation_rl:
            mCooperationRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
            mCooperationTv.setTextColor(getResources().getColor(R.color.white));
            mCooperationSv.setVisibility(View.VISIBLE);
            break;
        case R.id.make_short_video_projectbg_rl:
            mProjectBgRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
            mProjectBgTv.setTextColor(getResources().getColor(R.color.white));
            mProjectBgSv.setVisibility(View.VISIBLE);
            break;
        case R.id.make_short_video_projectname_rl:
            mProjectNameRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
            mProjectNameTv.setTextColor(getResources().getColor(R.color.white));
            mProjectNameSv.setVisibility(View.VISIBLE);
            break;
        case R.id.make_short_video_property_rl:
            mPropertyRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
            mPropertyTv.setTextColor(getResources().getColor(R.color.white));
            mPropertySv.setVisibility(View.VISIBLE);
            break;
        case R.id.make_short_video_show_rl:
            mShowRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
            mShowTv.setTextColor(getResources().getColor(R.color.white));
            mShowSv.setVisibility(View.VISIBLE);
            break;
        case R.id.make_short_video_team_rl:
            mTeamRl.setBackgroundResource(R.drawable.make_video_item_select_bg);
            mTeamTv.setTextColor(getResources().getColor(R.color.white));
            mTeamSv.setVisibility(View.VISIBLE);
            break;
        // An id that matches no tab leaves every panel hidden, but it is still stored in isLable,
        // and onEvent will then ignore incoming videos.
        default:
            break;
    }
}

/**
 * Puts all six tabs in the unselected state: unselected background, normal text colour, and panel
 * GONE so it takes no layout space.
 */
private void setBgAndColor () {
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
 * Receives uploaded-video messages on the main thread, since it changes adapters. Only what == 1
 * is handled, and obj must then be a PublishResultBean or the cast throws.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void onEvent (Message
message){
    if (message.what == 1) {
        PublishResultBean publishResultBean = (PublishResultBean) message.obj;
        // Logs the cover URL; a null value here would make Log.e throw.
        Log.e("MakeShortVideoActivity", publishResultBean.getCoverUrl());
        // The section type code set on the bean follows the tab: project 1, background 2, effect
        // 3, property 4, team 5, cooperation 6. The bean goes in at index 0 so the placeholder
        // stays last.
        switch (isLable) {
            case R.id.make_short_video_cooperation_rl:
                publishResultBean.setType(6);
                projectCooperationVideoAdapter.addData(0, publishResultBean);
                break;
            case R.id.make_short_video_projectbg_rl:
                publishResultBean.setType(2);
                projectBgVideoAdapter.addData(0, publishResultBean);
                break;
            case R.id.make_short_video_projectname_rl:
                publishResultBean.setType(1);
                projectVideoAdapter.addData(0, publishResultBean);
                break;
            case R.id.make_short_video_property_rl:
                publishResultBean.setType(4);
                propertyVideoAdapter.addData(0, publishResultBean);
                break;
            case R.id.make_short_video_show_rl:
                publishResultBean.setType(3);
                showVideoAdapter.addData(0, publishResultBean);
                break;
            case R.id.make_short_video_team_rl:
                publishResultBean.setType(5);
                projectTeamVideoAdapter.addData(0, publishResultBean);
                break;
            default:
                break;
        }
    }
}

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the activity returns to the foreground; the check stops a
        // second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the activity subscribed while paused, for example behind
        // the picker, so uploads that finish meanwhile still reach onEvent.
        EventBus.getDefault().unregister(this);
    }
}
