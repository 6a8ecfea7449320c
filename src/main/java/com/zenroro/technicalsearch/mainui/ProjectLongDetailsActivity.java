/*
 * Shows one project's long-video detail screen. The project id from the launching intent is sent
 * with a signature to fetch an AES-encrypted detail response, which is decrypted, parsed into a
 * ProjectBean and bound to the text fields, counters, icons and video player. Once the details are
 * bound, a view is reported to the server. Like and collection taps send toggle requests whose
 * success handlers redraw icons and counts from the loaded snapshot; views and likes also post
 * EventBus messages carrying the project id. The share row opens a dialog that sends a WeChat
 * webpage message to a chat or the timeline, and the like, collection and share actions all wait
 * for the loaded ProjectBean.
 */
package com.zenroro.technicalsearch.mainui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.dialog.CustomShareDialog;
import com.zenroro.technicalsearch.mainui.bean.ProjectBean;
import com.zenroro.technicalsearch.mine.myproject.VideoModel;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.util.Util;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 项目长视频详情页面
 */
public class ProjectLongDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "ProjectLongDetailsActivity";

    private NiceVideoPlayer mNiceVideoPlayer;
    private RelativeLayout mTitleView;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mViewLl;
    private TextView mViewTv;
    private LinearLayout mLikeLl;
    private TextView mLikeTv;
    private LinearLayout mCollectionLl;
    private LinearLayout mShareLl;

    private ImageView mCollectionIv;
    private ImageView mLikeIv;
    private TextView mCollectionTv;

    /**
     * Null until getData succeeds, and the like, collection and share paths skip or return while
     * it is null. It keeps the server's original isLike/isCollection flags and counts and is never
     * reassigned after a toggle, so displayed counts are computed from this snapshot rather than
     * from the last value shown.
     */
    private ProjectBean projectBean;
    /**
     * Current like state: 0 means not liked, and onClick treats any other value as liked. It is
     * set from the loaded bean and afterwards only when a like request succeeds, so a failed
     * request leaves the next tap sending the same type again.
     */
    private int mIsLike;
    /**
     * Current collection state with the same rules as mIsLike: 0 means not collected, it starts
     * from the loaded bean, and it changes only when a collection request succeeds.
     */
    private int mIsCollection;

    private ImmersionBar mImmersionBar;

    private TextView mProjectNameTv;
    private TextView mProjectGjcTv;
    private TextView mProjectBgDescTv;

    private int isWechatShare = 0;
    /**
     * WeChat OpenSDK handle. It is created in regToWx before anything else in onCreate, and both
     * share methods send their requests through it.
     */
    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_long_details);

        // Runs the screen-adaptation pass over the whole inflated view tree, so it has to follow
        // setContentView.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());

        // Registration comes first so that api exists before any share tap. initView must run
        // before getData because the response handler writes into the views that initView looks
        // up.
        regToWx();//注册微信

        initView();

        getData();//获取数据

    }


    /**
     * Fetches the project details once per creation. The intent's projectId goes through
     * EncryptUtils.paramsSign with an empty set, and the resulting map is added as parameters of a
     * GET. RxLife binds the subscription to this activity and delivers results on the main thread.
     */
    private void getData() {
        // If the extra is missing this is null, and the null is still put into the map as the
        // projectId value, because HashMap accepts null values.
        String projectId = getIntent().getStringExtra("projectId");

        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(ProjectLongDetailsActivity.this, map, new HashSet<>());

        RxHttp.get(Url.GET_PROJECT_DETAILS) //
                .addAll(paramsMap)
                .asResponse(String.class) //
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }) //请求开始
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe((v) -> {
                    //响应内容经 AES 加密，用用户密钥前 16 位解密后再转为实体类
                    String user_secretkey = SpUtils.getSharedStringData(ProjectLongDetailsActivity.this, "user_secretkey");
                    // Expects the stored secret key to be at least 16 characters long; a shorter
                    // value makes substring throw inside the success handler.
                    String userKey = user_secretkey.substring(0, 16);

                    // The same 16-character prefix is passed as both key arguments of
                    // decryptByAES128, and the decrypted text is the JSON that Gson maps onto
                    // ProjectBean.
                    String decryptByAES128 = EncryptUtils.decryptByAES128(v, userKey, userKey);

                    Gson gson = new Gson();
                    projectBean = gson.fromJson(decryptByAES128, ProjectBean.class);

                    // Toggle state starts from the server's flags, so the first tap requests the
                    // opposite value.
                    mIsLike = projectBean.getIsLike();
                    mIsCollection = projectBean.getIsCollection();

                    // setData binds the views and then calls isView, so the view report is sent
                    // only after a successful decode and bind.
                    setData(projectBean);


                }, ProjectLongDetailsActivityGetDataError.INSTANCE);

    }

    /**
     * Failure path for the detail fetch. It shows the message from ErrorInfo as a short toast. The
     * views stay empty and projectBean stays null, so later like, collection and share taps do
     * nothing.
     */
    static void onGetDataError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * 浏览量
     */
    private void isView() {

        String projectId = getIntent().getStringExtra("projectId");

        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(ProjectLongDetailsActivity.this, map, new HashSet<>());

        // Sent as a JSON POST, unlike the detail GET. It is called only from setData, so each
        // successful detail load reports exactly one view.
        RxHttp.postJson(Url.ADD_VIEW_PROJECT) //
                .addAll(paramsMap)
                .asResponse(String.class) //
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }) //请求开始
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe((v) -> {

                    Message msg = new Message();
                    msg.obj = projectId;
                    // what = 4 marks a view event. The like handler uses 2 for liked and 3 for
                    // unliked. Every message carries the project id as obj and goes to the default
                    // EventBus.
                    msg.what = 4;
                    EventBus.getDefault().post(msg);

                }, ProjectLongDetailsActivityIsViewError.INSTANCE);

    }

    /**
     * A failed view report only shows a toast. The view counter keeps the value loaded in setData
     * and nothing is retried.
     */
    static void onIsViewError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }


    /**
     * 点赞/取消点赞
     */
    private void isLike(int type) {

        String projectId = getIntent().getStringExtra("projectId");

        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        // isLikeCollection carries the requested state, 1 to like and 0 to unlike, which onClick
        // chooses from mIsLike.
        map.put("isLikeCollection", type);
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(ProjectLongDetailsActivity.this, map, new HashSet<>());

        RxHttp.postJson(Url.IS_LIKE) //
                .addAll(paramsMap)
                .asResponse(String.class) //
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }) //请求开始
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe((v) -> {

                    // Updated only here, after the server accepts the request, so the next tap
                    // sends the opposite value.
                    mIsLike = type;
                    Message msg = new Message();
                    msg.obj = projectId;
                    // The shown count comes from the loaded snapshot, not from the previous
                    // display. With a snapshot of isLike 0 and likeNum 10, liking shows 11 and
                    // unliking shows 10 again. With isLike 1 and likeNum 10, unliking shows 9 and
                    // liking shows 10. Repeated toggles therefore swing between two values without
                    // drifting.
                    if (projectBean.getIsLike() == 0) {//未点赞状态
                        if (type == 0) {

                            mLikeIv.setImageResource(R.drawable.like_icon);
                            ToastUtil.toastShortMessage("取消点赞成功");
                            mLikeTv.setText("" + projectBean.getLikeNum());
                            msg.what = 3;

                        } else {

                            mLikeIv.setImageResource(R.drawable.like_now);
                            ToastUtil.toastShortMessage("点赞成功");
                            mLikeTv.setText("" + (projectBean.getLikeNum() + 1));

                            msg.what = 2;
                        }

                    } else {//点赞状态

                        if (type == 0) {

                            mLikeIv.setImageResource(R.drawable.like_icon);
                            ToastUtil.toastShortMessage("取消点赞成功");
                            mLikeTv.setText("" + (projectBean.getLikeNum() - 1));

                            msg.what = 3;

                        } else {

                            mLikeIv.setImageResource(R.drawable.like_now);
                            ToastUtil.toastShortMessage("点赞成功");
                            mLikeTv.setText("" + projectBean.getLikeNum());

                            msg.what = 2;
                        }

                    }

                    // Posted after both branches, so listeners get a what of 2 or 3 for every
                    // successful toggle.
                    EventBus.getDefault().post(msg);

                }, new ProjectLongDetailsActivityIsLikeError(type));

    }

    /**
     * Picks the toast wording from the requested type. mIsLike, the icon and the count are left
     * untouched, so the screen still shows the state from before the tap.
     */
    static void onIsLikeError(int type, ErrorInfo error) {
        Log.e("login", "请求失败");
        if (type == 0) {//取消点赞
            ToastUtil.toastShortMessage("取消点赞失败");
        } else {//点赞
            ToastUtil.toastShortMessage("点赞失败");
        }
    }


    /**
     * 收藏
     */
    private void isCollection(int type) {

        String projectId = getIntent().getStringExtra("projectId");

        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        // Uses the same isLikeCollection key as the like request, with 1 to collect and 0 to
        // remove.
        map.put("isLikeCollection", type);
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(ProjectLongDetailsActivity.this, map, new HashSet<>());

        RxHttp.postJson(Url.IS_COLLECTION) //
                .addAll(paramsMap) //
                .asResponse(String.class) //
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }) //请求开始
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe((v) -> {

                    // Changed only on success, so a failed request makes the next tap repeat the
                    // same type.
                    mIsCollection = type;

                    // Same snapshot arithmetic as likes. With isCollection 1 and collectionNum 5,
                    // removing shows 4 and collecting shows 5. With isCollection 0 and
                    // collectionNum 5, collecting shows 6. Unlike the like handler, no EventBus
                    // message is posted here.
                    if (projectBean.getIsCollection() == 0) {//未收藏状态下
                        if (type == 0) {

                            mCollectionIv.setImageResource(R.drawable.favorites1);
                            ToastUtil.toastShortMessage("取消收藏成功");

                            mCollectionTv.setText("" + projectBean.getCollectionNum());

                        } else {

                            mCollectionIv.setImageResource(R.drawable.favorites);
                            ToastUtil.toastShortMessage("收藏成功");

                            mCollectionTv.setText("" + (projectBean.getCollectionNum() + 1));

                        }

                    } else {//收藏状态下

                        if (type == 0) {

                            mCollectionIv.setImageResource(R.drawable.favorites1);
                            ToastUtil.toastShortMessage("取消收藏成功");

                            mCollectionTv.setText("" + (projectBean.getCollectionNum() - 1));

                        } else {

                            mCollectionIv.setImageResource(R.drawable.favorites);
                            ToastUtil.toastShortMessage("收藏成功");

                            mCollectionTv.setText("" + projectBean.getCollectionNum());
                        }
                    }

                }, new ProjectLongDetailsActivityIsCollectionError(type));

    }

    /**
     * Toast wording follows the requested type. mIsCollection and the displayed icon and count
     * stay as they were.
     */
    static void onIsCollectionError(int type, ErrorInfo error) {
        Log.e("login", "请求失败");
        if (type == 0) {//取消收藏
            ToastUtil.toastShortMessage("取消收藏失败");
        } else {//收藏
            ToastUtil.toastShortMessage("收藏失败");
        }
    }


    /**
     * 加载页面数据
     */
    private void setData(ProjectBean projectBean) {
        mProjectNameTv.setText(projectBean.getName());
        mProjectGjcTv.setText(projectBean.getAllKeyWords());

        String introduce = projectBean.getIntroduce();
        // A null or empty introduction shows a placeholder word instead of a blank block.
        if (StringUtils.isEmpty(introduce)) {
            introduce = "无";
        }
        mProjectBgDescTv.setText(introduce);

        // Counts are shown exactly as loaded. Only the like and collection handlers later derive
        // adjusted values from them.
        mViewTv.setText(projectBean.getViewNum() + "");//浏览
        mLikeTv.setText(projectBean.getLikeNum() + "");//点赞
        mCollectionTv.setText(projectBean.getCollectionNum() + "");//收藏

        // Any value other than 0 counts as liked here, which matches the test in onClick.
        if (projectBean.getIsLike() == 0) {//未点赞 1代表点赞状态
            mLikeIv.setImageResource(R.drawable.like_icon);
        } else {
            mLikeIv.setImageResource(R.drawable.like_now);
        }


        if (projectBean.getIsCollection() == 0) {//未收藏 1代表收藏状态
            mCollectionIv.setImageResource(R.drawable.favorites1);
        } else {
            mCollectionIv.setImageResource(R.drawable.favorites);
        }


        // The player receives the video URL with null as its second argument. A fresh controller
        // is built on each call, titled with the project name and given a cover image loaded from
        // bgImg. Its finish callback closes this activity.
        mNiceVideoPlayer.setUp(projectBean.getVideoUrl(), null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(projectBean.getName());
        ImageLoaderUtil.display(this, controller.imageView(), projectBean.getBgImg());
        controller.setmFinshListener(new TxVideoPlayerController.FinshListener() {
            @Override
            public void activityFinish() {
                finish();
            }
        });
        mNiceVideoPlayer.setController(controller);

        // Placed last so the view is counted only after every view above has been bound without
        // error.
        isView();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by the manager singleton each time the activity stops, so
        // playback ends once the screen is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    private void initView() {
        mTitleView = (RelativeLayout) findViewById(R.id.project_details_title_rl);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.project_details_sv);
        mViewLl = (LinearLayout) findViewById(R.id.project_details_view_ll);
        mLikeLl = (LinearLayout) findViewById(R.id.project_details_like_ll);
        mCollectionLl = (LinearLayout) findViewById(R.id.project_details_collection_ll);
        mShareLl = (LinearLayout) findViewById(R.id.project_details_share_ll);

        mViewTv = (TextView) findViewById(R.id.project_details_view_tvs);
        mLikeTv = (TextView) findViewById(R.id.project_details_like_tvs);

        mCollectionIv = (ImageView) findViewById(R.id.project_details_collection_iv);
        mLikeIv = (ImageView) findViewById(R.id.project_details_like_iv);
        mCollectionTv = (TextView) findViewById(R.id.project_details_collection_tvs);

        mProjectNameTv = (TextView) findViewById(R.id.project_details_name_tv);
        mProjectGjcTv = (TextView) findViewById(R.id.project_details_namegjc_tv);
        mProjectBgDescTv = (TextView) findViewById(R.id.project_details_projectbg_desc_tv);


        // initEvent reads the four row layouts found above, so it must stay after those lookups.
        initEvent();
        findViewById(R.id.project_details_back_iv).setOnClickListener(this);

        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.project_details_player_cloud_view);
        // The player type is set here, before setData calls setUp on the same player.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);

        TextView mProjectBgTv = (TextView) findViewById(R.id.project_details_projectbg_tv);
        mProjectBgTv.getPaint().setFakeBoldText(true);//标题加粗
        mProjectNameTv.getPaint().setFakeBoldText(true);//标题加粗


    }


    private void initEvent() {
        mViewLl.setOnClickListener(this);
        mLikeLl.setOnClickListener(this);
        mCollectionLl.setOnClickListener(this);
        mShareLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back, collection, like and share are handled by id. Any other registered view, such as
        // the view-count row, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.project_details_back_iv:
                finish();
                break;
            case R.id.project_details_collection_ll:
                // Taps before the details load are ignored. Otherwise the request asks for the
                // opposite of the current state; for example, mIsCollection 0 sends 1.
                if (projectBean != null) {
                    if (mIsCollection == 0) {//待收藏
                        isCollection(1);
                    } else {//已收藏
                        isCollection(0);
                    }
                }

                break;

            case R.id.project_details_like_ll:
                // Same pattern as collection: mIsLike 0 sends 1 to like, and any other value sends
                // 0 to unlike.
                if (projectBean != null) {
                    if (mIsLike == 0) {//待点赞
                        isLike(1);
                    } else {//已点赞
                        isLike(0);
                    }
                }

                break;

            case R.id.project_details_share_ll:

                // Each dialog action runs its share and then dismisses the dialog. The share
                // methods return early if the details are not loaded, but the dialog still closes.
                CustomShareDialog customShareDialog = new CustomShareDialog(ProjectLongDetailsActivity.this, new CustomShareDialog.CustomShareDialogListener() {
                    @Override
                    public void close(CustomShareDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void sendToWxTimeline(CustomShareDialog dialog) {
                        sendToWxTimelines();//分享到朋友圈
                        dialog.dismiss();
                    }

                    @Override
                    public void sendToWxSession(CustomShareDialog dialog) {
                        sendToWxSessions();//分享到我的朋友
                        dialog.dismiss();
                    }
                });
                customShareDialog.show();

                break;


            default:
                break;
        }
    }

    private boolean isSuperPlayerVideo(VideoModel videoModel) {
        return videoModel.videoURL.startsWith("txsuperplayer://play_vod");
    }

    private String getValueByName(String uri, String name) {
        String v = "";
        String[] arrTemp = uri.substring(uri.indexOf("?") + 1).split("&");
        for (String str : arrTemp) {
            if (str.startsWith(name + "=")) {
                v = str.replace(name + "=", "");
                break;
            }
        }
        return v;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // When the player manager reports that it consumed the back press, the activity is not
        // finished.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * 微信分享相关
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信朋友圈分享
     */
    private void sendToWxTimelines() {
        // Nothing is sent until the details have loaded, because the title, link and description
        // all come from projectBean.
        if (projectBean == null) {
            return;
        }
        isWechatShare = 1;

        WXWebpageObject webpage = new WXWebpageObject();
        // Shares the video URL as a webpage link, titled with the project name. The description is
        // the raw introduction, without the placeholder used in setData.
        webpage.webpageUrl = projectBean.getVideoUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = projectBean.getName();
        msg.description = projectBean.getIntroduce();

        // The launcher icon is decoded and scaled to 150x150 with filtering. The full-size bitmap
        // is recycled right afterwards, because only the scaled copy is turned into thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The timeline scene posts to the user's feed. sendToWxSessions builds the same message
        // and differs only in this field.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        api.sendReq(req);


    }

    /**
     * 分享到好友
     */
    private void sendToWxSessions() {
        // Same early return as the timeline share when the details are not loaded yet.
        if (projectBean == null) {
            return;
        }
        isWechatShare = 1;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = projectBean.getVideoUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = projectBean.getName();
        msg.description = projectBean.getIntroduce();

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The session scene sends the link to a chosen chat instead of the feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享到朋友
        api.sendReq(req);


    }

    /**
     * Builds a per-request transaction id by appending the current time in milliseconds to the
     * type, for example "webpage" followed by the millisecond count. A null type yields the
     * milliseconds alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
