/*
 * Lets the user pick a cover image for a video project, either from a server-supplied list of
 * backgrounds or by uploading one of their own, and then hands the chosen URL to the next screen.
 * Intent extras decide whether the screen is adding (addOrEdit 1) or editing (2) and whether the
 * video is short or long (videoType 1 or 2). The chosen URL is kept in projectBgStr. A list tap
 * sets it directly, while the custom path runs through the image picker, getSign and the upload
 * listener before setting it. The progress dialog opened in onCreate is closed when the
 * background-list request finishes, and the one opened by getSign is closed on an empty signature,
 * a sign error, or upload completion.
 */
package com.zenroro.technicalsearch.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.make.BgImgBean;
import com.zenroro.technicalsearch.make.longvideo.EditLongVideoActivity;
import com.zenroro.technicalsearch.make.longvideo.MakeLongVideoActivity;
import com.zenroro.technicalsearch.make.shortvideo.EditShortVideoActivity;
import com.zenroro.technicalsearch.make.shortvideo.MakeShortVideoActivity;
import com.zenroro.technicalsearch.make.shortvideo.ProjectBgAdapter;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.videoupload.TXUGCPublish;
import com.zenroro.technicalsearch.videoupload.TXUGCPublishTypeDef;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rxhttp.RxHttp;

public class MakeCoverActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBigPicture;
    private RecyclerView recyclerView;
    //确定
    private TextView tvNextStep;
    private ProjectBgAdapter projectBgAdapter;
    //跳到图片选择的requestcode
    public static final int CHOOSE_IMAGE_REQUEST = 10086;

    /**
     * Cover URL passed on as the "projectBgStr" extra; it starts as coverUrl in edit mode, is set
     * to the first listed background in add mode, and is replaced by list taps or a finished
     * upload.
     */
    private String projectBgStr;
    /**
     * Read from the intent: 1 routes to the make screens, 2 to the edit screens; with any other
     * value the list stays empty and the next-step button does nothing.
     */
    private int addOrEdit=0;
    //编辑页面传递的参数
    private String coverUrl;
    private String projectId;
    //上一页传递过来的参数
    private String reClassifyIds;
    private String keywords;
    //上一页传递过来的参数
    private int videoType;//视频类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_cover);
        // Stays open until the background-list request in initData ends, because its doFinally
        // closes it on success or error.
        ProgressUtil.show(MakeCoverActivity.this);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBigPicture = findViewById(R.id.iv_big_picture);
        recyclerView = findViewById(R.id.recycler_view);
        tvNextStep = findViewById(R.id.tv_next_step);
        ivBack.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        //获取上一页传递过来的参数
        getIntentData();
        //腾讯云上传视频初始化
        initTXUGCPublish();
        //适配器
        initAdapter();
    }

    private void getIntentData() {
        reClassifyIds = getIntent().getStringExtra("reClassifyIds");
        keywords = getIntent().getStringExtra("keywords");
        videoType = getIntent().getIntExtra("videoType",0);
        addOrEdit = getIntent().getIntExtra("addOrEdit",0);
        // In edit mode the existing cover is shown right away and becomes the current choice
        // before the list arrives.
        if (2 == addOrEdit) {
            projectId = getIntent().getStringExtra("projectId");
            coverUrl = getIntent().getStringExtra("coverUrl");
            projectBgStr = coverUrl;
            ImageLoaderUtil.display(MakeCoverActivity.this, ivBigPicture, projectBgStr);
        }
    }

    private void initTXUGCPublish() {
        // The upload client is built with the user id saved in shared preferences.
        String userId = SpUtils.getSharedStringData(MakeCoverActivity.this, "user_id");
        mTxugcPublish = new TXUGCPublish(getApplicationContext(), userId);  //此处需要填入用户ID
        mTxugcPublish.setListener(new TXUGCPublishTypeDef.ITXMediaPublishListener() {
            //腾讯云上传视频回调
            @Override
            public void onMediaPublishComplete(TXUGCPublishTypeDef.TXMediaPublishResult result) {
                // The uploaded image's URL replaces any list choice; a failed upload keeps the
                // choice and says why. This callback also closes the progress dialog opened in getSign.
                if (result.retCode != 0) {
                    ToastUtil.toastShortMessage(result.descMsg);
                    ProgressUtil.close();
                    return;
                }
                projectBgStr = result.mediaURL;
                ImageLoaderUtil.display(MakeCoverActivity.this, ivBigPicture, result.mediaURL);
                ProgressUtil.close();
            }

            @Override
            public void onMediaPublishProgress(long uploadBytes, long totalBytes) {
                //上传进度
            }
        });
    }
    private TXUGCPublish mTxugcPublish;

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(MakeCoverActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        projectBgAdapter = new ProjectBgAdapter(R.layout.item_project_bg);
        recyclerView.setAdapter(projectBgAdapter);
        projectBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is always the "自定义" entry that initData puts first, so it opens the
                // picker instead of selecting a background.
                if (position == 0){
                    //自定义
                    Intent intentPhoto = new Intent(MakeCoverActivity.this, ImageGridActivity.class);
                    startActivityForResult(intentPhoto, CHOOSE_IMAGE_REQUEST);
                } else {
                    //点击拿到路径展示上面的大图并给projectBgStr赋值
                    BgImgBean bgImgBean = (BgImgBean)adapter.getData().get(position);
                    List<BgImgBean> list = adapter.getData();
                    // Single selection: tapping position 3 sets isSelect 1 on index 3 and 0 on
                    // every other item, including the custom entry.
                    for (int i = 0;i<list.size();i++){
                        if (i == position){
                            list.get(i).setIsSelect(1);
                        } else {
                            list.get(i).setIsSelect(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    ImageLoaderUtil.display(MakeCoverActivity.this, ivBigPicture, bgImgBean.getImgUrl());
                    projectBgStr = bgImgBean.getImgUrl();
                }
            }
        });
        initData();
    }

    private void initData() {
        // The request has no business parameters, so only the signing fields from paramsSign are
        // sent.
        Map<String, String> maps = new HashMap<>();
        Set<String> keys = new HashSet<>();
        Map<String, String> params = EncryptUtils.paramsSign(MakeCoverActivity.this, maps, keys);
        RxHttp.get(Url.GET_BG_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> ProgressUtil.close())
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    //解密
                    String sk = SpUtils.getSharedStringData(MakeCoverActivity.this, "user_secretkey");
                    // The first 16 characters of the stored secret key serve as both AES key and
                    // IV; a stored key shorter than 16 characters makes substring throw.
                    String substring = sk.substring(0, 16);
                    String decrypt = EncryptUtils.decryptByAES128(s, substring, substring);
                    //解析数据
                    List<BgImgBean> list = new Gson().fromJson(decrypt, new TypeToken<List<BgImgBean>>() {}.getType());
                    if (list != null){
                        // Add mode puts the custom entry first and preselects the first server
                        // item. For example, a server list [A, B] becomes [custom, A(selected), B]
                        // and projectBgStr takes A's URL, so at least one server item is needed
                        // for get(1).
                        if (1 == addOrEdit) {
                            BgImgBean bgImgBean = new BgImgBean();
                            bgImgBean.setIsSelect(0);
                            bgImgBean.setName("自定义");
                            bgImgBean.setImgUrl("");
                            list.add(0, bgImgBean);
                            list.get(1).setIsSelect(1);
                            projectBgStr = list.get(1).getImgUrl();
                            ImageLoaderUtil.display(MakeCoverActivity.this,ivBigPicture,projectBgStr);
                            projectBgAdapter.setNewData(list);
                        } else if (2 == addOrEdit) {
                            BgImgBean bgImgBean = new BgImgBean();
                            bgImgBean.setIsSelect(0);
                            bgImgBean.setName("自定义");
                            bgImgBean.setImgUrl("");
                            list.add(0, bgImgBean);
                            for (BgImgBean bean : list){
                                if (bean.getImgUrl().equals(coverUrl)){
                                    bean.setIsSelect(1);
                                }
                            }
                            projectBgAdapter.setNewData(list);
                        }
                    } else {
                        // With no list in the response, only the custom entry is offered and the
                        // big image shows whatever projectBgStr already holds (the edit cover, or
                        // null in add mode).
                        List<BgImgBean> list_new = new ArrayList<>();
                        BgImgBean bgImgBean = new BgImgBean();
                        bgImgBean.setIsSelect(0);
                        bgImgBean.setName("自定义");
                        bgImgBean.setImgUrl("");
                        list_new.add(0, bgImgBean);
                        ImageLoaderUtil.display(MakeCoverActivity.this,ivBigPicture,projectBgStr);
                        projectBgAdapter.setNewData(list_new);
                    }

                }, new MakeCoverActivityInitDataError(this));
    }

    /**
     * Builds the same custom-only list as a null response, so the user can still upload their own
     * cover when the list cannot be loaded.
     */
    void onInitDataError(ErrorInfo error) {
        Log.e("login", "请求失败");
        List<BgImgBean> list_new = new ArrayList<>();
        BgImgBean bgImgBean = new BgImgBean();
        bgImgBean.setIsSelect(0);
        bgImgBean.setName("自定义");
        bgImgBean.setImgUrl("");
        list_new.add(0, bgImgBean);
        ImageLoaderUtil.display(MakeCoverActivity.this,ivBigPicture,projectBgStr);
        projectBgAdapter.setNewData(list_new);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is handled; a cancelled picker or any other result
        // changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == CHOOSE_IMAGE_REQUEST) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first picked image is uploaded.
                String path = images.get(0).path;
                //获取签名并上传到腾讯云
                getSign(path);
            } else {
                ToastUtil.toastShortMessage("没有数据");
            }
        }
    }

    /**
     * Fetches an upload signature and starts the upload with it; the progress dialog opens on
     * subscribe and stays open until onMediaPublishComplete, onGetSignError or the empty-signature
     * branch closes it.
     */
    private void getSign(String path) {
        RxHttp.get(Url.GET_UPLOAD_SIGN)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> ProgressUtil.show(MakeCoverActivity.this))
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // With an empty signature nothing is uploaded, projectBgStr keeps its
                    // previous value and the progress dialog closes.
                    if (!StringUtils.isEmpty(s)){
                        //上传到腾讯云
                        TXUGCPublishTypeDef.TXMediaPublishParam mPublishParam = new
                                TXUGCPublishTypeDef.TXMediaPublishParam();
                        mPublishParam.signature = s;
                        mPublishParam.mediaPath = path;
                        mTxugcPublish.publishMedia(mPublishParam);
                    } else {
                        ProgressUtil.close();
                    }
                }, MakeCoverActivityGetSignError.INSTANCE);
    }

    /**
     * Static, so it touches no activity fields: it shows the error message and closes the dialog
     * opened by getSign.
     */
    static void onGetSignError(ErrorInfo error) {
        Log.e("login", "请求失败");
        ToastUtil.toastShortMessage(error.getErrorMsg());
        ProgressUtil.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next_step:
                // Add mode goes to the make screens; edit mode goes to the edit screens and also
                // passes projectId. A videoType other than 1 or 2 starts nothing.
                if (1 == addOrEdit) {
                    if (videoType == 1){
                        Intent intentShort = new Intent(MakeCoverActivity.this, MakeShortVideoActivity.class);
                        intentShort.putExtra("reClassifyIds",reClassifyIds);
                        intentShort.putExtra("keywords",keywords);
                        intentShort.putExtra("projectBgStr",projectBgStr);
                        startActivity(intentShort);

                    } else if (videoType == 2){
                        Intent intentLong = new Intent(MakeCoverActivity.this, MakeLongVideoActivity.class);
                        intentLong.putExtra("reClassifyIds",reClassifyIds);
                        intentLong.putExtra("keywords",keywords);
                        intentLong.putExtra("projectBgStr",projectBgStr);
                        startActivity(intentLong);
                    }
                } else if (2 == addOrEdit) {
                    if (videoType == 1){
                        Intent intentShort = new Intent(MakeCoverActivity.this, EditShortVideoActivity.class);
                        intentShort.putExtra("reClassifyIds",reClassifyIds);
                        intentShort.putExtra("keywords",keywords);
                        intentShort.putExtra("projectBgStr",projectBgStr);
                        intentShort.putExtra("projectId",projectId);
                        startActivity(intentShort);
                    } else if (videoType == 2){
                        Intent intentLong = new Intent(MakeCoverActivity.this, EditLongVideoActivity.class);
                        intentLong.putExtra("reClassifyIds",reClassifyIds);
                        intentLong.putExtra("keywords",keywords);
                        intentLong.putExtra("projectBgStr",projectBgStr);
                        intentLong.putExtra("projectId",projectId);
                        startActivity(intentLong);
                    }
                }
                break;
        }
    }
}
