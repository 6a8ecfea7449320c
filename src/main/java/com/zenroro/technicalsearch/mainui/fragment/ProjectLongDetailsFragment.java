/*
 * Shows one project's details in a fragment. The project id from the arguments drives a signed GET
 * whose encrypted reply is decrypted into a ProjectBean, and that bean fills the name, keywords,
 * introduction, counters and video player. Once the screen is filled, a view-count request is
 * sent. Taps on the like and collection rows send toggles whose replies update icons and counts
 * relative to the loaded bean. Successful views, likes and unlikes are announced as EventBus
 * Messages carrying the project id, and the share row sends the video link to a WeChat chat or the
 * timeline.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.dialog.CustomShareDialog;
import com.zenroro.technicalsearch.mainui.StationMsgActivity;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 项目详情
 */

public class ProjectLongDetailsFragment extends Fragment implements View.OnClickListener {

    private ImmersionBar mImmersionBar;
    private NestedScrollView mNestedScrollView;
    private RelativeLayout mTitleView;
    private LinearLayout mAuthorLl;
    private LinearLayout mViewLl;
    private LinearLayout mLikeLl;
    private LinearLayout mCollectionLl;
    private LinearLayout mShareLl;
    private TextView mViewTv;
    private TextView mLikeTv;
    private TextView mCollectionTv;
    private ImageView mCollectionIv;
    private ImageView mLikeIv;
    private TextView mProjectNameTv;
    private TextView mProjectGjcTv;
    private TextView mProjectBgDescTv;
    /**
     * Null until getData's reply arrives. Counts shown after a toggle are computed from this
     * bean's loaded flags and counts, and nothing here updates the bean after the load.
     */
    private ProjectBean projectBean;
    /**
     * Current like state, where 0 means not liked. It is seeded from the bean and set to the
     * requested type after each successful toggle, so the next tap sends the opposite value.
     */
    private int mIsLike;
    /**
     * Current collection state, kept exactly like mIsLike but for the collection row.
     */
    private int mIsCollection;
    private NiceVideoPlayer mNiceVideoPlayer;
    private String TAG = "ProjectLongDetailsActivity";
    private IWXAPI api;
    /**
     * Same row as mAuthorLl. It is hidden when the signed-in user is the project's uploader.
     */
    private LinearLayout project_details_author_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_project_long_details, container, false);
        //设置layout
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);
        // Order matters: the share API is created first, then the views are bound, and only then
        // is the request started, because its reply writes into those views.
        regToWx();
        initView(view);
        getData();

        return view;
    }

    /**
     * 初始化接口
     */
    private void getData() {
        // Requires an arguments bundle holding projectId, and without a bundle this line throws.
        // Every request method re-reads the same id this way.
        String projectId = getArguments().getString("projectId");
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        Set<String> keyName = new HashSet<>();
        // Parameters pass through EncryptUtils.paramsSign before sending. The reply is handled on
        // the main thread, and RxLife ties the subscription to this fragment's lifecycle.
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(getContext(), map, keyName);
        RxHttp.get(Url.GET_PROJECT_DETAILS)
                .addAll(paramsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->
                {

                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // The first 16 characters of the stored secret key are passed as both key
                    // arguments of the AES decrypt. A stored value shorter than 16 characters
                    // makes substring throw.
                    String aesKey = SpUtils.getSharedStringData(getContext(), "user_secretkey").substring(0, 16);
                    s = EncryptUtils.decryptByAES128(s, aesKey, aesKey);
                    Gson gson = new Gson();
                    projectBean = gson.fromJson(s, ProjectBean.class);
                    // Local toggle state starts from the server's flags, so the first tap sends
                    // the opposite of what the server reported.
                    mIsLike = projectBean.getIsLike();
                    mIsCollection = projectBean.getIsCollection();
                    setData(projectBean);
                    // When the stored user id equals the uploader id, the author row is hidden, so
                    // the message-the-author entry point is not offered for one's own project.
                    if (SpUtils.getSharedStringData(getActivity(), "user_id").equals(projectBean.getUploadUserId())) {
                        project_details_author_ll.setVisibility(View.GONE);
                    }
                }, ProjectLongDetailsFragmentGetDataError.INSTANCE);
    }

    /**
     * Error path for the details load: it toasts the server message and logs. projectBean stays
     * null, so the action rows keep ignoring taps.
     */
    static void onGetDataError(ErrorInfo errorInfo) {
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * 浏览数量接口
     */
    private void isView() {
        String projectId = getArguments().getString("projectId");
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        Set<String> keyName = new HashSet<>();
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(getContext(), map, keyName);
        // Records a view of the project. It is called only from setData, so it runs once per
        // successful details load and never before.
        RxHttp.postJson(Url.ADD_VIEW_PROJECT)
                .addAll(paramsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->
                {

                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // On success, posts a Message with what 4 and the project id on the default
                    // EventBus. Nothing on this screen changes.
                    Message message = new Message();
                    message.obj = projectId;
                    message.what = 4;
                    EventBus.getDefault().post(message);
                }, ProjectLongDetailsFragmentIsViewError.INSTANCE);
    }

    static void onIsViewError(ErrorInfo errorInfo) {
        ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * 项目点赞
     */
    private void isLike(int type) {
        // type is 1 to like and 0 to unlike, sent as isLikeCollection with the project id. mIsLike
        // changes only inside the success block, so after a failed request the next tap sends the
        // same type again.
        String projectId = getArguments().getString("projectId");
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("isLikeCollection", type);
        Set<String> keyName = new HashSet<>();
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(getContext(), map, keyName);
        RxHttp.postJson(Url.IS_LIKE)
                .addAll(paramsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->
                {

                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // Counts come from the bean's original flag and count, not from the last
                    // number shown, so repeated toggles never drift. Example: loaded with isLike 0
                    // and likeNum 5, liking shows 6 and unliking shows 5 again. Loaded with isLike
                    // 1 and likeNum 5, unliking shows 4 and liking shows 5.
                    mIsLike = type;
                    Message message = new Message();
                    message.obj = projectId;
                    if (projectBean.getIsLike() == 0) {
                        if (type == 0) {
                            mLikeIv.setImageResource(R.drawable.like_icon);
                            ToastUtil.toastShortMessage("取消点赞成功");
                            mLikeTv.setText("" + projectBean.getLikeNum());
                            message.what = 3;
                        } else {
                            mLikeIv.setImageResource(R.drawable.like_now);
                            ToastUtil.toastShortMessage("点赞成功");
                            mLikeTv.setText("" + (projectBean.getLikeNum() + 1));
                            message.what = 2;
                        }
                    } else {
                        if (type == 0) {
                            mLikeIv.setImageResource(R.drawable.like_icon);
                            ToastUtil.toastShortMessage("取消点赞成功");
                            mLikeTv.setText("" + (projectBean.getLikeNum() - 1));
                            message.what = 3;
                        } else {
                            mLikeIv.setImageResource(R.drawable.like_now);
                            ToastUtil.toastShortMessage("点赞成功");
                            mLikeTv.setText("" + projectBean.getLikeNum());
                            message.what = 2;
                        }
                    }
                    // Posted after either branch: what is 2 after a like and 3 after an unlike,
                    // and obj is the project id.
                    EventBus.getDefault().post(message);
                }, new ProjectLongDetailsFragmentIsLikeError(type));
    }

    /**
     * Toast wording follows type: 0 reports a failed unlike, and any other value reports a failed
     * like.
     */
    static void onIsLikeError(int type, ErrorInfo errorInfo) {
        Log.e("login", "请求失败");
        if (type == 0) {
            ToastUtil.toastShortMessage("取消点赞失败");
        } else {
            ToastUtil.toastShortMessage("点赞失败");
        }
    }

    /**
     * 收藏接口
     */
    private void isCollection(int type) {
        // Mirrors isLike for collections: type 1 collects and 0 removes. It uses the same
        // isLikeCollection key but a different endpoint.
        String projectId = getArguments().getString("projectId");
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("isLikeCollection", type);
        Set<String> keyName = new HashSet<>();
        Map<String, Object> paramsMap = EncryptUtils.paramsSign(getContext(), map, keyName);
        RxHttp.postJson(Url.IS_COLLECTION)
                .addAll(paramsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->
                {

                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    mIsCollection = type;
                    // Uses the same baseline arithmetic as likes, with favorites as the collected
                    // icon and favorites1 as not collected. For example, loaded uncollected with 3
                    // collections, collecting shows 4 and removing shows 3. Unlike isLike, no
                    // EventBus message is posted here.
                    if (projectBean.getIsCollection() == 0) {
                        if (type == 0) {
                            mCollectionIv.setImageResource(R.drawable.favorites1);
                            ToastUtil.toastShortMessage("取消收藏成功");
                            mCollectionTv.setText("" + projectBean.getCollectionNum());
                        } else {
                            mCollectionIv.setImageResource(R.drawable.favorites);
                            ToastUtil.toastShortMessage("收藏成功");
                            mCollectionTv.setText("" + (projectBean.getCollectionNum() + 1));
                        }
                    } else {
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

                }, new ProjectLongDetailsFragmentIsCollectionError(type));
    }

    /**
     * Toast wording follows type: 0 reports a failed removal, and any other value reports a failed
     * collect.
     */
    static void onIsCollectionError(int type, ErrorInfo errorInfo) {
        Log.e("login", "请求失败");
        if (type == 0) {
            ToastUtil.toastShortMessage("取消收藏失败");
        } else {
            ToastUtil.toastShortMessage("收藏失败");
        }
    }

    /**
     * Fills the views from a freshly loaded bean. An empty introduction is shown as the
     * placeholder 无.
     */
    private void setData(ProjectBean bean) {
        mProjectNameTv.setText(bean.getName());
        mProjectGjcTv.setText(bean.getAllKeyWords());
        mProjectBgDescTv.setText(StringUtils.isEmpty(bean.getIntroduce()) ? "无" : bean.getIntroduce());
        mViewTv.setText("" + bean.getViewNum());
        mLikeTv.setText("" + bean.getLikeNum());
        mCollectionTv.setText("" + bean.getCollectionNum());
        // Any flag value other than 0 is shown as liked or collected.
        if (bean.getIsLike() == 0) {
            mLikeIv.setImageResource(R.drawable.like_icon);
        } else {
            mLikeIv.setImageResource(R.drawable.like_now);
        }
        if (bean.getIsCollection() == 0) {
            mCollectionIv.setImageResource(R.drawable.favorites1);
        } else {
            mCollectionIv.setImageResource(R.drawable.favorites);
        }
        // The player gets a new controller on each call. It has an empty title, the bean's
        // background image as cover, and a finish hook that closes the host activity.
        mNiceVideoPlayer.setUp(bean.getVideoUrl(), null);
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        controller.setTitle("");
        ImageLoaderUtil.display(getContext(), controller.imageView(), bean.getBgImg());
        controller.setmFinshListener(new TxVideoPlayerController.FinshListener() {
            @Override
            public void activityFinish() {
                getActivity().finish();
            }
        });
        mNiceVideoPlayer.setController(controller);
        // The view-count request starts only here, after the screen has been populated.
        isView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the current player through the NiceVideoPlayerManager singleton each time the
        // fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Binds views from the inflated layout and wires the rows, the back icon and the author row to
     * this fragment's onClick.
     */
    private void initView(View inflate) {
        project_details_author_ll = inflate.findViewById(R.id.project_details_author_ll);
        mAuthorLl = inflate.findViewById(R.id.project_details_author_ll);
        mTitleView = inflate.findViewById(R.id.project_details_title_rl);
        mNestedScrollView = inflate.findViewById(R.id.project_details_sv);
        mViewLl = inflate.findViewById(R.id.project_details_view_ll);
        mLikeLl = inflate.findViewById(R.id.project_details_like_ll);
        mCollectionLl = inflate.findViewById(R.id.project_details_collection_ll);
        mShareLl = inflate.findViewById(R.id.project_details_share_ll);
        mViewTv = inflate.findViewById(R.id.project_details_view_tvs);
        mLikeTv = inflate.findViewById(R.id.project_details_like_tvs);
        mCollectionIv = inflate.findViewById(R.id.project_details_collection_iv);
        mLikeIv = inflate.findViewById(R.id.project_details_like_iv);
        mCollectionTv = inflate.findViewById(R.id.project_details_collection_tvs);
        mProjectNameTv = inflate.findViewById(R.id.project_details_name_tv);
        mProjectGjcTv = inflate.findViewById(R.id.project_details_namegjc_tv);
        mProjectBgDescTv = inflate.findViewById(R.id.project_details_projectbg_desc_tv);
        initEvent();
        inflate.findViewById(R.id.project_details_back_iv).setOnClickListener(this);
        mNiceVideoPlayer = inflate.findViewById(R.id.project_details_player_cloud_view);
        // Selects the IJK player backend before setData supplies a URL.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        TextView about = inflate.findViewById(R.id.project_details_projectbg_tv);
        // Fake bold is set on the paint, rendering the section heading and the project name in
        // bold.
        about.getPaint().setFakeBoldText(true);
        mProjectNameTv.getPaint().setFakeBoldText(true);
        mAuthorLl.setOnClickListener(this);
    }

    private void initEvent() {
        mViewLl.setOnClickListener(this);
        mLikeLl.setOnClickListener(this);
        mCollectionLl.setOnClickListener(this);
        mShareLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view-count row has a listener but no case of its own, so its taps fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.project_details_author_ll:
                // Until the details have loaded, taps on the author, collect, like and share rows
                // do nothing.
                if (projectBean != null) {
                    String uploadUserId = projectBean.getUploadUserId();
                    Intent intent = new Intent(getActivity(), StationMsgActivity.class);
                    intent.putExtra("receiveUserId", uploadUserId);
                    startActivity(intent);
                }
                break;
            case R.id.project_details_back_iv:
                getActivity().finish();
                break;
            case R.id.project_details_collection_ll:
                if (projectBean != null) {
                    // A tap sends the opposite of the current state: 0 sends 1, and any other
                    // value sends 0.
                    if (mIsCollection == 0) {
                        isCollection(1);
                    } else {
                        isCollection(0);
                    }
                }
                break;
            case R.id.project_details_like_ll:
                if (projectBean != null) {
                    if (mIsLike == 0) {
                        isLike(1);
                    } else {
                        isLike(0);
                    }
                }
                break;
            case R.id.project_details_share_ll:
                // Returning here has the same effect as break, since nothing follows the switch.
                if (projectBean == null)
                    return;
                // Each sharing choice first builds and sends its request, then dismisses the
                // dialog. Closing only dismisses it.
                new CustomShareDialog(getContext(), new CustomShareDialog.CustomShareDialogListener() {
                    @Override
                    public void close(CustomShareDialog d) {
                        d.dismiss();
                    }

                    @Override
                    public void sendToWxTimeline(CustomShareDialog d) {
                        sendToWxTimelines();
                        d.dismiss();
                    }

                    @Override
                    public void sendToWxSession(CustomShareDialog d) {
                        sendToWxSessions();
                        d.dismiss();
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    // 判断视频地址是否为超级播放器格式
    private boolean isSuperPlayerVideo(VideoModel videoModel) {
        // Checks the URL prefix only. A null videoURL would throw.
        return videoModel.videoURL.startsWith("txsuperplayer://play_vod");
    }

    /**
     * Returns the value of the first parameter with the given name, or an empty string when none
     * matches. Without a '?', indexOf gives -1, so the whole string is scanned. Example: for
     * "a?x=1&y=2" and name "y", the pairs are "x=1" and "y=2", and the result is "2".
     */
    private String getValueByName(String query, String name) {
        String value = "";
        query = query.substring(query.indexOf("?") + 1);
        String[] queryParamPanirs = query.split("&");
        for (String itemValue : queryParamPanirs) {
            if (itemValue.startsWith(name + "=")) {
                value = itemValue.replace(name + "=", "");
                break;
            }
        }
        return value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the back-key hook each time the fragment resumes.
        getFocus();
    }

    /****
     * 拦截返回键，优先退出全屏或小窗播放
     */
    private void getFocus() {
        // Key events go to the focused view, so the root view must be focusable in touch mode and
        // hold focus for the listener below to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the release of the back key is handled. Returning true consumes it, and
            // returning false lets the host handle back normally.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                return onBackPressd();
            }
            return false;
        });
    }

    /**
     * 返回
     */
    public boolean onBackPressd() {
        // Back first leaves full screen, then the small window. Otherwise, or with a null player,
        // it returns false so the host processes back.
        if (mNiceVideoPlayer != null) {
            if (mNiceVideoPlayer.isFullScreen()) {
                return mNiceVideoPlayer.exitFullScreen();
            } else if (mNiceVideoPlayer.isTinyWindow()) {
                return mNiceVideoPlayer.exitTinyWindow();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private int isWechatShare = 0;

    private void regToWx() {
        // Creates the share API and registers the app id. Both share methods call api, so this
        // must run before any share tap.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        // 注册API到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 朋友圈
     */
    private void sendToWxTimelines() {
        // Shares the project's video URL as a web page titled with its name and described by its
        // introduction. The launcher icon, scaled to 150 by 150 pixels, is converted to bytes as
        // the thumbnail.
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
        // WXSceneTimeline targets the user's timeline rather than a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 会话
     */
    private void sendToWxSessions() {
        // Identical to sendToWxTimelines except that the scene is a chat session.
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
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Makes a per-request tag: a null type gives just the current millisecond count, otherwise the
     * type followed by that count, such as "webpage" plus the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
