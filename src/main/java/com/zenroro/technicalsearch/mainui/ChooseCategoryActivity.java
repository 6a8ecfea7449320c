/*
 * Lets the user pick second-level categories, grouped under first-level ones, and passes the picks
 * and the video type on to SelectKeywordActivity. onCreate opens a progress dialog, then initView,
 * getIntentData and initAdapter run in turn before initData loads the first-level grid and closes
 * the dialog. With addOrEdit 2 the type switch is hidden and, after the grid loads, getEditData
 * fetches the edited video's categories, keywords and cover. Picks come back from
 * SecondClassActivity through onActivityResult, and showFlowData mirrors selectSecondClassList as
 * removable chips that enable the Next button.
 */
package com.zenroro.technicalsearch.mainui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.adapter.FirstClassAdapter;
import com.zenroro.technicalsearch.mainui.bean.FirstClass;
import com.zenroro.technicalsearch.mainui.bean.SecondClass;
import com.zenroro.technicalsearch.make.EditVideoBean;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.FlowLayout;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class ChooseCategoryActivity extends BaseActivity implements View.OnClickListener {

    //顶部切换 1短视频2长视频
    private int videoType = 1;

    private LinearLayout llVideoType;
    private TextView tvShortVideo;
    private TextView tvLongVideo;
    private FlowLayout flowLayout;
    private RecyclerView recyclerView;
    private TextView tvNextStep;

    private FirstClassAdapter adapter;

    /**
     * Current picks, shared by the chip row, the JSON sent to SecondClassActivity and the JSON
     * sent on Next; onActivityResult can replace it with a whole new list.
     */
    private List<SecondClass> selectSecondClassList = new ArrayList<>();

    /**
     * 1 means adding a new video and 2 means editing projectId; the default 0 makes the Next
     * button do nothing.
     */
    private int addOrEdit;

    //修改视频信息时使用参数
    private String projectId;
    /**
     * Filled only by getEditData and forwarded unchanged on Next in the edit flow.
     */
    private String allKeyWords;
    private String coverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        ProgressUtil.show(this);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        llVideoType = findViewById(R.id.ll_video_type);
        tvShortVideo = findViewById(R.id.tv_short_video);
        tvLongVideo = findViewById(R.id.tv_long_video);

        flowLayout = findViewById(R.id.flow_layout);
        recyclerView = findViewById(R.id.recycler_view);

        tvNextStep = findViewById(R.id.tv_next_step);

        ivBack.setOnClickListener(this);
        tvShortVideo.setOnClickListener(this);
        tvLongVideo.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);

        // Short video is preselected to match videoType's default of 1.
        tvShortVideo.setSelected(true);

        getIntentData();

    }

    private void getIntentData() {
        addOrEdit = getIntent().getIntExtra("addOrEdit", 0);
        // In edit mode the type comes from the intent; a value other than 1 or 2 keeps the short
        // tab selected from initView while videoType holds that value.
        if (2 == addOrEdit) {
            projectId = getIntent().getStringExtra("projectId");
            videoType = getIntent().getIntExtra("videoType", 0);
            //视频类型，编辑视频不允许选择长短视频
            llVideoType.setVisibility(View.GONE);
            if (1 == videoType) {
                tvShortVideo.setSelected(true);
                tvLongVideo.setSelected(false);
            } else if (2 == videoType) {
                tvShortVideo.setSelected(false);
                tvLongVideo.setSelected(true);
            }
        }
        // Runs after projectId is read, because the loading chain started here ends in
        // getEditData, which sends it.
        initAdapter();
    }

    private void initAdapter() {
        // Three first-level categories per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FirstClassAdapter(R.layout.rv_first_class, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Sends the current picks as JSON so SecondClassActivity can show them; request code 10001
        // is matched in onActivityResult.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FirstClass firstClass = (FirstClass) adapter.getData().get(position);
            String classifyId = firstClass.getId();
            String classifyName = firstClass.getName();
            String selectJson = GsonUtil.toJson(selectSecondClassList);
            Intent intent = new Intent(ChooseCategoryActivity.this, SecondClassActivity.class);
            intent.putExtra("classifyName", classifyName);
            intent.putExtra("classifyId", classifyId);
            intent.putExtra("selectJson", selectJson);
            startActivityForResult(intent, 10001);
        });
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        Set<String> set = new HashSet<>();
        // The request is signed with an empty parameter map, and the map returned by paramsSign is
        // the one actually sent.
        params = EncryptUtils.paramsSign(this, params, set);
        // doFinally closes the dialog opened in onCreate whether the call succeeds or fails, and
        // RxLife ties the subscription to this activity's lifecycle.
        RxHttp.get(Url.GET_ALL_CLASSIFY)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(ProgressUtil::close)
                .as(RxLife.asOnMain(this))
                .subscribe((str) -> {
                    String userSecretKey = SpUtils.getSharedStringData(this, "user_secretkey");
                    // The AES key and IV are both the first 16 characters of the stored
                    // user_secretkey, so that value must be at least 16 characters long or
                    // substring throws.
                    String key16 = userSecretKey.substring(0, 16);
                    str = EncryptUtils.decryptByAES128(str, key16, key16);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<FirstClass>>() {
                    }.getType();
                    List<FirstClass> firstClassList = gson.fromJson(str, type);
                    // A null or empty list leaves the grid empty and, in edit mode, also skips
                    // loading the edit data.
                    if (null != firstClassList && !firstClassList.isEmpty()) {
                        adapter.addData(firstClassList);
                        if (2 == addOrEdit) {
                            //修改视频流程，在获取到一级分类列表后，获取本次修改的视频信息
                            getEditData();
                        }
                    }

                }, ChooseCategoryActivityInitDataError.INSTANCE);
    }

    /**
     * Logs and toasts the error message carried by the failed request.
     */
    static void onInitDataError(ErrorInfo errorInfo) {
        Log.e("login", "请求失败 - " + errorInfo.getErrorMsg());
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
    }

    //编辑视频接口获取本次修改视频的相关数据
    private void getEditData() {
        Map<String, Object> params = new HashMap<>();
        //本次修改视频的id
        params.put("projectId", projectId);
        Set<String> set = new HashSet<>();
        params = EncryptUtils.paramsSign(this, params, set);
        // Unlike initData, this call opens its own progress dialog on subscribe and closes it when
        // the call ends.
        RxHttp.get(Url.EDIT_VIDEO_UPLOAD)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> ProgressUtil.show(this))
                .doFinally(ProgressUtil::close)
                .as(RxLife.asOnMain(this))
                .subscribe((str) -> {
                    String userSecretKey = SpUtils.getSharedStringData(this, "user_secretkey");
                    String key16 = userSecretKey.substring(0, 16);
                    str = EncryptUtils.decryptByAES128(str, key16, key16);
                    Gson gson = new Gson();
                    EditVideoBean editBean = gson.fromJson(str, EditVideoBean.class);
                    // Each category of the edited video becomes a SecondClass with only id and
                    // name set, appended after any picks already in the list.
                    List<EditVideoBean.ProjectReClassifyDTOSBean> projectReClassifyDTOS = editBean.getProjectReClassifyDTOS();
                    allKeyWords = editBean.getAllKeyWords();
                    coverUrl = editBean.getCoverUrl();
                    if (projectReClassifyDTOS != null && !projectReClassifyDTOS.isEmpty()) {
                        for (EditVideoBean.ProjectReClassifyDTOSBean projectReClassifyDTO: projectReClassifyDTOS) {
                            String secondClassId = projectReClassifyDTO.getId();
                            String secondClassName = projectReClassifyDTO.getName();
                            SecondClass secondClass = new SecondClass();
                            secondClass.setId(secondClassId);
                            secondClass.setName(secondClassName);
                            selectSecondClassList.add(secondClass);
                        }
                    }
                    // Chips are rebuilt only when something was picked, so an edited video with no
                    // categories leaves Next in its initial state.
                    if (!selectSecondClassList.isEmpty()) {
                        showFlowData();
                    }
                }, ChooseCategoryActivityGetEditDataError.INSTANCE);
    }

    static void onGetEditDataError(ErrorInfo errorInfo) {
        Log.e("login", "请求失败");
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_short_video:
                // Switching the type leaves the picked categories untouched.
                videoType = 1;
                tvShortVideo.setSelected(true);
                tvLongVideo.setSelected(false);
                break;
            case R.id.tv_long_video:
                videoType = 2;
                tvShortVideo.setSelected(false);
                tvLongVideo.setSelected(true);
                break;
            case R.id.tv_next_step:
                //下一步按钮
                if (1 == addOrEdit) {
                    String selectJson = GsonUtil.toJson(selectSecondClassList);
                    Intent intent = new Intent(this, SelectKeywordActivity.class);
                    intent.putExtra("selectJson", selectJson);
                    intent.putExtra("videoType", videoType);
                    intent.putExtra("addOrEdit", addOrEdit);
                    startActivity(intent);
                } else {
                    if (2 == addOrEdit) {
                        String selectJson = GsonUtil.toJson(selectSecondClassList);
                        Intent intent = new Intent(this, SelectKeywordActivity.class);
                        intent.putExtra("selectJson", selectJson);
                        intent.putExtra("videoType", videoType);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("allKeyWords", allKeyWords);
                        intent.putExtra("coverUrl", coverUrl);
                        intent.putExtra("addOrEdit", addOrEdit);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of SecondClassActivity, keeps the current picks.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                // 所有二级分类
                String selectJson = data.getStringExtra("selectJson");
                // An empty extra or the JSON "[]" means every pick was removed, so the list, chips
                // and Next button are reset; otherwise the returned list replaces the old one
                // outright instead of merging.
                if (!TextUtils.isEmpty(selectJson) && !"[]".equals(selectJson)) {
                    Type type = new TypeToken<List<SecondClass>>() {
                    }.getType();
                    selectSecondClassList = GsonUtil.fromJson(selectJson, type);
                    showFlowData();
                } else {
                    selectSecondClassList.clear();
                    flowLayout.removeAllViews();
                    tvNextStep.setEnabled(false);
                }
            }
        }
    }

    private void showFlowData() {
        // Rebuilds every chip from scratch so the row matches the list even after onActivityResult
        // replaces it.
        flowLayout.removeAllViews();
        for (SecondClass secondClass : selectSecondClassList) {
            View flowView = LayoutInflater.from(this).inflate(R.layout.fl_category_view, new LinearLayout(this), false);
            TextView tvName = flowView.findViewById(R.id.tv_name);
            ImageView ivDel = flowView.findViewById(R.id.iv_del);
            tvName.setText(secondClass.getName());
            // Deleting a chip removes both its view and that SecondClass from the list; Next is
            // disabled once the last pick is gone.
            ivDel.setOnClickListener(v -> {
                flowLayout.removeView(flowView);
                selectSecondClassList.remove(secondClass);
                if (selectSecondClassList.isEmpty()) {
                    tvNextStep.setEnabled(false);
                }
            });
            flowLayout.addView(flowView);
        }
        //选中二级分类后下一步按钮可点击
        if (flowLayout.getChildCount() != 0) {
            tvNextStep.setEnabled(true);
        }
    }

}
