/*
 * Shows one project's details inside a host activity, using the "projectId" fragment argument.
 * onCreateView registers with the WeChat API, binds views and starts getData, which fetches an
 * AES-encrypted JSON payload, parses it into a ProjectBean and hands it to setData. setData fills
 * the text, icons and video player and then calls isView to record the view. Like and collect taps
 * send toggle requests and redraw counts against the originally loaded bean, while mIsLike and
 * mIsCollection carry the current state. Several results are broadcast as EventBus Message objects
 * whose obj is the project id.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.dialog.CustomShareDialog;
import com.zenroro.technicalsearch.mainui.StationMsgActivity;
import com.zenroro.technicalsearch.mainui.bean.ProjectBean;
import com.zenroro.technicalsearch.mainui.details.ProjectNameDetailsActivity;
import com.zenroro.technicalsearch.mine.myproject.VideoModel;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.util.Util;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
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
 * Click handling for every tappable view is centralised in onClick via the View.OnClickListener
 * implementation; any view registered here reaches the guard that ignores clicks until projectBean
 * has loaded.
 */
public class ProjectDetailsFragment extends Fragment implements View.OnClickListener {

    private String TAG = "ProjectDetailsActivity";
    private NiceVideoPlayer mNiceVideoPlayer;
    private TextView mViewTv;
    private TextView mLikeTv;
    private TextView mCollectionTv;
    private TextView mProjectNameTv, mProjectBgDescTv, mProjectDescTv, mTeamDescTv,
            mProjectPropertyDescTv, mCooperationDescTv, mShowDescTv, projectDetailsNamegjcTv;
    private ImageView mCollectionIv, mLikeIv;
    private LinearLayout mAuthorLl,mProjectMoreLL, mProjectBgMoreLL, mTeamMoreLl, mCooperationMoreLl,
            mViewLl, mLikeLl, mCollectionLl, mShareLl, mPropertyMoreLl, mShowMoreLl, project_details_author_ll;

    /**
     * Null until getData's success callback runs. It keeps the like and collect flags and counts
     * exactly as loaded; later toggles never write back into it.
     */
    private ProjectBean projectBean;
    /**
     * Current like and collect state (0 off, otherwise on), first copied from projectBean and then
     * set to the last successfully sent type; onClick reads them to choose the next request.
     */
    private int mIsLike, mIsCollection;

    private  IWXAPI api;
    /**
     * Set to 1 by each share method; nothing in this class reads it back.
     */
    private int isWechatShare = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.activity_project_details,container,false);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);

        //注册到微信
        regToWx();
        // Views must be bound before getData runs, because getData's success callback writes to
        // them and dereferences the bound fields.
        initView(view);


        getData();
        return view;
    }

    private void getData() {
        // Requires arguments containing "projectId"; getArguments() returns null if the fragment
        // was created without a Bundle, and this line would then throw.
        String projectId = getArguments().getString("projectId");
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        HashSet<String> keySet = new HashSet<>();
        // The signed map built from the project id is what gets sent; the empty key set is passed
        // through unchanged to the signing helper.
        Map<String, Object> stringObjectMap = EncryptUtils.paramsSign(getContext(), params, keySet);

        // The request is bound to this fragment's lifecycle through RxLife, and callbacks are
        // switched to the main thread, so the consumer can touch views directly.
        RxHttp.get(Url.GET_PROJECT_DETAILS)
                .addAll(stringObjectMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())//请求完成后，切回主线程更新UI
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(this))//感知生命周期
                .subscribe(new Consumer<String>() {
                    @Override

                    public void accept(String data) throws Exception {
                        // The response is decrypted with AES-128, using the first 16 characters of
                        // the stored secret as both key and IV. A stored value shorter than 16
                        // characters makes substring throw before decryption.
                        String user_secretkey = SpUtils.getSharedStringData(getContext(), "user_secretkey");
                        String key = user_secretkey.substring(0,16);
                        data = EncryptUtils.decryptByAES128(data,key, key);
                        // The decrypted text is expected to be the JSON form of ProjectBean; the
                        // like and collect flags are then copied into the mutable state fields
                        // before setData draws the icons.
                        projectBean = new Gson().fromJson(data, ProjectBean.class);
                        mIsLike = projectBean.getIsLike();
                        mIsCollection = projectBean.getIsCollection();
                        setData(projectBean);
                        projectDetailsNamegjcTv.setText(projectBean.getAllKeyWords());

                        //自己上传项目


                       String user_id = SpUtils.getSharedStringData(getActivity(), "user_id");
                        String uploadUserId = projectBean.getUploadUserId();
                        if(user_id.equals(uploadUserId)){
                            project_details_author_ll.setVisibility(View.GONE);
                        }


                    }
                }, ProjectDetailsFragmentGetDataError.INSTANCE);
    }

    /**
     * Error handler for the detail request: shows the error text as a short toast and logs the
     * failure. The fragment keeps projectBean null, so every click but back stays ignored.
     */
    static void onGetDataError(ErrorInfo info) {
        ToastUtil.toastShortMessage(info.getErrorMsg());//请求失败
        Log.e("login", "请求失败");
    }

    /**
     * Records one view of the project on the server. It runs only from setData, so only after the
     * details have loaded. On success it posts an EventBus Message with what = 4 and the project
     * id as obj.
     */
    private void isView() {
        String projectId = getArguments().getString("projectId");
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        HashSet<String> keySet = new HashSet<>();
        Map<String, Object> stringObjectMap = EncryptUtils.paramsSign(getContext(), params, keySet);
        RxHttp.postJson(Url.ADD_VIEW_PROJECT)
                .addAll(stringObjectMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        // A fresh Message is used as a plain event carrier for EventBus, not sent
                        // through a Handler; what 4 marks a recorded view.
                        Message message = new Message();
                        message.obj = projectId;
                        message.what = 4;
                        EventBus.getDefault().post(message);
                    }
                }, ProjectDetailsFragmentIsViewError.INSTANCE);
    }

    /**
     * Error handler for the view-count request: toasts the server's error text and logs it. The
     * screen is otherwise unchanged.
     */
    static void onIsViewError(ErrorInfo info) {
        ToastUtil.toastShortMessage(info.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     *
     * @param type 0：取消， 1：点赞
     */
    private void isLike(int type) {
        // Sends type as "isLikeCollection": 1 to like and 0 to unlike. onClick picks the opposite
        // of mIsLike, so repeated taps alternate.
        String projectId = getArguments().getString("projectId");
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        params.put("isLikeCollection", type);

        HashSet<String> keySet = new HashSet<>();
        Map<String, Object> stringObjectMap = EncryptUtils.paramsSign(getContext(), params, keySet);
        RxHttp.postJson(Url.IS_LIKE)
                .addAll(stringObjectMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        // The count is recomputed from the loaded bean rather than incremented.
                        // For example, with a loaded isLike of 0 and likeNum of 10, liking shows
                        // 11 and unliking shows 10 again. With a loaded isLike of 1 and likeNum of
                        // 10, unliking shows 9 and liking shows 10. This keeps repeated toggles
                        // from drifting. The EventBus message uses what 2 for liked and 3 for
                        // unliked.
                        mIsLike = type;
                        Message message = new Message();
                        message.obj = projectId;
                        if(projectBean.getIsLike() == 0){
                            if(type == 0){
                                mLikeIv.setImageResource(R.drawable.like_icon);
                                mLikeTv.setText("" + (projectBean.getLikeNum()));
                                message.what = 3;
                            }else{
                                mLikeIv.setImageResource(R.drawable.like_now);
                                mLikeTv.setText("" + (projectBean.getLikeNum()+1));
                                message.what = 2;
                            }
                        }else{
                            if(type == 0){
                                mLikeIv.setImageResource(R.drawable.like_icon);
                                mLikeTv.setText("" + (projectBean.getLikeNum()-1));
                                message.what = 3;
                            }else{
                                mLikeIv.setImageResource(R.drawable.like_now);
                                mLikeTv.setText("" + (projectBean.getLikeNum()));
                                message.what = 2;
                            }
                        }
                        EventBus.getDefault().post(message);
                    }
                }, new ProjectDetailsFragmentIsLikeError(type));
    }

    /**
     * Error handler for a like toggle. type tells which message to show: 0 means unliking failed,
     * otherwise liking failed. mIsLike and the icon are left as they were.
     */
    static void onIsLikeError(int type, ErrorInfo info) {
        Log.e("login", "请求失败");
        if(type == 0){
            ToastUtil.toastShortMessage("取消点赞失败");
        }else{
            ToastUtil.toastShortMessage("点赞失败");
        }
    }
    /**
     *
     * @param type 0：取消， 1：收藏
     */
    private void isCollection(int type) {
        // Same request shape as isLike but sent to the collection endpoint. The parameter name
        // "isLikeCollection" is shared by both calls.
        String projectId = getArguments().getString("projectId");
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        params.put("isLikeCollection", type);
        HashSet<String> keySet = new HashSet<>();
        Map<String, Object> stringObjectMap = EncryptUtils.paramsSign(getContext(), params, keySet);
        RxHttp.postJson(Url.IS_COLLECTION)
                .addAll(stringObjectMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        // The count is derived from the loaded bean just like likes. For example,
                        // a loaded isCollection of 1 and collectionNum of 5 shows 4 after
                        // uncollecting and 5 after collecting again. Unlike isLike, no EventBus
                        // message is posted here.
                        mIsCollection = type;
                        if(projectBean.getIsCollection() == 0){
                            if(type == 0){
                                mCollectionIv.setImageResource(R.drawable.favorites1);
                                mCollectionTv.setText("" + (projectBean.getCollectionNum()));
                            }else{
                                mCollectionIv.setImageResource(R.drawable.favorites);
                                mCollectionTv.setText("" + (projectBean.getCollectionNum()+1));
                            }
                        }else{
                            if(type == 0){
                                mCollectionIv.setImageResource(R.drawable.favorites1);
                                mCollectionTv.setText("" + (projectBean.getCollectionNum()-1));
                            }else{
                                mCollectionIv.setImageResource(R.drawable.favorites);
                                mCollectionTv.setText("" + (projectBean.getCollectionNum()));
                            }
                        }
                    }
                }, new ProjectDetailsFragmentIsCollectionError(type));
    }

    /**
     * Error handler for a collect toggle. 0 means uncollecting failed, otherwise collecting
     * failed. State is left unchanged.
     */
    static void onIsCollectionError(int type, ErrorInfo info) {
        Log.e("login", "请求失败");
        if(type == 0){
            ToastUtil.toastShortMessage("取消收藏失败");
        }else{
            ToastUtil.toastShortMessage("收藏失败");
        }
    }

    /**
     * Renders a loaded bean and then triggers isView. The icons follow the bean's own flags: 0
     * shows the outline image, any other value shows the active image.
     */
    private void setData(ProjectBean projectBean) {
        mProjectNameTv.setText(projectBean.getName());
        mViewTv.setText("" + projectBean.getViewNum());
        mLikeTv.setText("" + projectBean.getLikeNum());
        mCollectionTv.setText("" + projectBean.getCollectionNum());

        if(projectBean.getIsLike() == 0){
            mLikeIv.setImageResource(R.drawable.like_icon);
        }else{
            mLikeIv.setImageResource(R.drawable.like_now);
        }

        if(projectBean.getIsCollection() == 0){
            mCollectionIv.setImageResource(R.drawable.favorites1);
        }else{
            mCollectionIv.setImageResource(R.drawable.favorites);
        }

        // Each description falls back to "无" when StringUtils.isEmpty reports it empty, so no
        // section is left blank.
        mProjectBgDescTv.setText(StringUtils.isEmpty(projectBean.getBgIntroduce()) ? "无" : projectBean.getBgIntroduce());
        mProjectDescTv.setText(StringUtils.isEmpty(projectBean.getIntroduce()) ? "无" : projectBean.getIntroduce());
        mProjectPropertyDescTv.setText(StringUtils.isEmpty(projectBean.getPropertyIntroduce()) ? "无" : projectBean.getPropertyIntroduce());
        mShowDescTv.setText(StringUtils.isEmpty(projectBean.getResultShowIntroduce()) ? "无" : projectBean.getResultShowIntroduce());
        mTeamDescTv.setText(StringUtils.isEmpty(projectBean.getTeamIntroduce()) ? "无" : projectBean.getTeamIntroduce());
        mCooperationDescTv.setText(StringUtils.isEmpty(projectBean.getCooperationIntroduce()) ? "无" : projectBean.getCooperationIntroduce());

        // A new controller is built on every setData call. Its finish listener closes the whole
        // host activity, not just this fragment, and the bean's background image becomes the
        // controller's poster image.
        mNiceVideoPlayer.setUp(projectBean.getVideoUrl(), null);
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        controller.setTitle("");
        controller.setmFinshListener(() -> {
            getActivity().finish();
        });
        ImageLoaderUtil.display(getContext(), controller.imageView(), projectBean.getBgImg());
        mNiceVideoPlayer.setController(controller);
        // Calling isView last means the view is counted only after the details were fetched and
        // drawn.
        isView();
    }

    /**
     * Binds every view from the inflated layout. mAuthorLl and project_details_author_ll both
     * refer to the same author row, so hiding one hides the other. Section titles get fake-bold
     * paint, and both the title texts and their surrounding rows are routed to onClick.
     */
    private void initView(View view) {
        projectDetailsNamegjcTv = view.findViewById(R.id.project_details_namegjc_tv);
        project_details_author_ll = view.findViewById(R.id.project_details_author_ll);
        mAuthorLl = view.findViewById(R.id.project_details_author_ll);
        mProjectMoreLL = view.findViewById(R.id.project_details_projecttdesc_ll);
        mProjectBgMoreLL = view.findViewById(R.id.project_details_projectbgtdesc_ll);
        mTeamMoreLl = view.findViewById(R.id.project_details_projectteamtdesc_ll);
        mShowMoreLl = view.findViewById(R.id.project_details_projectshowtdesc_ll);
        mPropertyMoreLl = view.findViewById(R.id.project_details_projectpropertytdesc_ll);
        mCooperationMoreLl = view.findViewById(R.id.project_details_projectcooperationtdesc_ll);
        mViewLl = view.findViewById(R.id.project_details_view_ll);
        mLikeLl = view.findViewById(R.id.project_details_like_ll);
        mCollectionLl = view.findViewById(R.id.project_details_collection_ll);
        mShareLl = view.findViewById(R.id.project_details_share_ll);
        mViewTv = view.findViewById(R.id.project_details_view_tvs);
        mLikeTv = view.findViewById(R.id.project_details_like_tvs);
        mCollectionIv = view.findViewById(R.id.project_details_collection_iv);
        mLikeIv = view.findViewById(R.id.project_details_like_iv);
        mCollectionTv = view.findViewById(R.id.project_details_collection_tvs);
        mProjectNameTv = view.findViewById(R.id.project_details_name_tv);
        mProjectBgDescTv = view.findViewById(R.id.project_details_projectbg_desc_tv);
        mProjectDescTv = view.findViewById(R.id.project_details_project_desc_tv);
        mProjectPropertyDescTv = view.findViewById(R.id.project_details_projectproperty_desc_tv);
        mCooperationDescTv = view.findViewById(R.id.project_details_projectcooperation_desc_tv);
        mTeamDescTv = view.findViewById(R.id.project_details_projectteam_desc_tv);
        mShowDescTv = view.findViewById(R.id.project_details_projectshow_desc_tv);
        // Must run after the layouts above are bound, because initEvent dereferences them.
        initEvent();
        view.findViewById(R.id.project_details_back_iv).setOnClickListener(this);
        mNiceVideoPlayer = view.findViewById(R.id.project_details_player_cloud_view);
        // The player is switched to its IJK backend before setData calls setUp with the video URL.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);

        TextView titleBg = view.findViewById(R.id.project_details_projectbg_tv);

        TextView titleProjectBg = view.findViewById(R.id.project_details_projectbg_tv);
        TextView titleProject = view.findViewById(R.id.project_details_project_tv);
        TextView titleProperty = view.findViewById(R.id.project_details_projectproperty_tv);
        TextView titleShow = view.findViewById(R.id.project_details_projectshow_tv);
        TextView titleTeam = view.findViewById(R.id.project_details_projectteam_tv);
        TextView titleCooperation = view.findViewById(R.id.project_details_projectcooperation_tv);
        titleBg.getPaint().setFakeBoldText(true);
        mProjectNameTv.getPaint().setFakeBoldText(true);

        titleProjectBg.getPaint().setFakeBoldText(true);
        titleProject.getPaint().setFakeBoldText(true);
        titleProperty.getPaint().setFakeBoldText(true);
        titleShow.getPaint().setFakeBoldText(true);
        titleTeam.getPaint().setFakeBoldText(true);
        titleCooperation.getPaint().setFakeBoldText(true);

        // The title texts and the rows below share onClick. Only ids with a matching case in the
        // switch open a details screen; the rest fall through to default.
        view.findViewById(R.id.project_details_projectbg_tv).setOnClickListener(this);
        view.findViewById(R.id.project_details_project_tv).setOnClickListener(this);
        view.findViewById(R.id.project_details_projectproperty_tv).setOnClickListener(this);
        view.findViewById(R.id.project_details_projectshow_tv).setOnClickListener(this);
        view.findViewById(R.id.project_details_projectteam_tv).setOnClickListener(this);
        view.findViewById(R.id.project_details_projectshow_tv).setOnClickListener(this);

        view.findViewById(R.id.project_bg_rl).setOnClickListener(this);
        view.findViewById(R.id.project_show_rl).setOnClickListener(this);
        view.findViewById(R.id.project_rl).setOnClickListener(this);
        view.findViewById(R.id.project_property_rl).setOnClickListener(this);
        view.findViewById(R.id.project_team_rl).setOnClickListener(this);
        view.findViewById(R.id.project_cooperation_rl).setOnClickListener(this);

        mProjectNameTv.setOnClickListener(this);
    }

    /**
     * Registers this fragment as the listener on the author row, the counter rows, share, and the
     * "more" rows for background, team, cooperation and property.
     */
    private void initEvent() {
        mAuthorLl.setOnClickListener(this);
        mViewLl.setOnClickListener(this);
        mLikeLl.setOnClickListener(this);
        mCollectionLl.setOnClickListener(this);
        mShareLl.setOnClickListener(this);
        mProjectBgMoreLL.setOnClickListener(this);
        mTeamMoreLl.setOnClickListener(this);
        mCooperationMoreLl.setOnClickListener(this);
        mPropertyMoreLl.setOnClickListener(this);

        mCooperationMoreLl.setOnClickListener(this);
    }


    /**
     * Dispatches by view id. Every case except back reads projectBean, which the guard below makes
     * non-null before the switch.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // until the details have loaded, only back does anything
        if (projectBean == null && v.getId() != R.id.project_details_back_iv)
            return;
        // Section rows open ProjectNameDetailsActivity with a Chinese section title and the
        // matching full description text from the bean, passed as "title" and "desc".
        switch (v.getId()) {
            case R.id.project_details_author_ll:
                // Opens the message screen with the uploader's id as "receiveUserId". This row is
                // hidden when the viewer is the uploader.
                String uploadUserId = projectBean.getUploadUserId();
                intent = new Intent(getActivity(), StationMsgActivity.class);
                intent.putExtra("receiveUserId", uploadUserId);
                startActivity(intent);
                break;

            case R.id.project_details_back_iv:
                getActivity().finish();
                break;
            case R.id.project_details_view_ll:
                break;
            case R.id.project_details_like_ll:
                // The toggle sends the inverse of the current state: mIsLike 0 sends 1, any other
                // value sends 0. The collection branch below works the same way.
                if (projectBean == null)
                    return;
                if (mIsLike == 0) {
                    isLike( 1);
                } else {
                    isLike( 0);
                }
                break;
            case R.id.project_details_collection_ll:
                if (projectBean == null)
                    return;
                if (mIsCollection == 0) {
                    isCollection( 1);
                } else {
                    isCollection( 0);
                }
                break;
            case R.id.project_details_share_ll:
                // The share dialog reports the chosen target through its listener. Both WeChat
                // targets send the request first and then dismiss the dialog.
                new CustomShareDialog(getContext(), new CustomShareDialog.CustomShareDialogListener() {

                    @Override
                    public void close(CustomShareDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void sendToWxTimeline(CustomShareDialog dialog) {
                        sendToWxTimelines();
                        dialog.dismiss();
                    }

                    @Override
                    public void sendToWxSession(CustomShareDialog dialog) {
                        sendToWxSessions();
                        dialog.dismiss();
                    }
                }).show();
                break;
            // Two ids share each case, so tapping either the section row or its "more" row opens
            // the same details screen.
            case R.id.project_bg_rl:
            case R.id.project_details_projectbgtdesc_ll:
                intent = new Intent(getContext(), ProjectNameDetailsActivity.class);
                intent.putExtra("title", "背景技术");
                intent.putExtra("desc", projectBean.getBgIntroduce());
                startActivity(intent);
                break;
            case R.id.project_cooperation_rl:
            case R.id.project_details_projectcooperationtdesc_ll:
                intent = new Intent(getContext(), ProjectNameDetailsActivity.class);
                intent.putExtra("title", "合作方式");
                intent.putExtra("desc", projectBean.getCooperationIntroduce());
                startActivity(intent);
                break;
            case R.id.project_property_rl:
            case R.id.project_details_projectpropertytdesc_ll:
                intent = new Intent(getContext(), ProjectNameDetailsActivity.class);
                intent.putExtra("title", "知识产权");
                intent.putExtra("desc", projectBean.getPropertyIntroduce());
                startActivity(intent);
                break;
            case R.id.project_show_rl:
                intent = new Intent(getContext(), ProjectNameDetailsActivity.class);
                intent.putExtra("title", "效果技术");
                intent.putExtra("desc", projectBean.getResultShowIntroduce());
                startActivity(intent);
                break;
            case R.id.project_rl:
                intent = new Intent(getContext(), ProjectNameDetailsActivity.class);
                intent.putExtra("title", "项目简介");
                intent.putExtra("desc", projectBean.getIntroduce());
                startActivity(intent);
                break;
            case R.id.project_team_rl:
            case R.id.project_details_projectteamtdesc_ll:
                intent = new Intent(getContext(), ProjectNameDetailsActivity.class);
                intent.putExtra("title", "团队");
                intent.putExtra("desc", projectBean.getTeamIntroduce());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private boolean isSuperPlayerVideo(VideoModel videoModel) {
        return videoModel.videoURL.startsWith("txsuperplayer://play_vod");
    }

    /**
     * Returns the value of one query parameter, or "" when absent. For example, "a?x=1&y=2" with
     * name "y" gives temp "x=1&y=2", and the match on "y=" yields "2". Without a '?', indexOf
     * gives -1, so the whole string is scanned.
     */
    private String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            // The prefix test includes "=", so name "y" does not match "yy=3". replace then strips
            // every occurrence of "name=", not just the leading one.
            if (str.startsWith(name + "=")) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }



    /**
     * Focus is requested on each resume, so the back-key listener installed by getFocus is active
     * whenever the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stopping releases the player held by the shared NiceVideoPlayerManager, so playback does not
     * continue after the screen leaves view.
     */
    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Creates the WeChat API handle and registers the app id with it. This must happen before
     * either share method calls api.sendReq.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享到朋友圈
     */
    private  void sendToWxTimelines(){
        // Shares a webpage card to the timeline. The link is the project's video URL, and the
        // title and description come from the bean.
        isWechatShare = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = projectBean.getVideoUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = projectBean.getName();
        msg.description = projectBean.getIntroduce();

        // The launcher icon is decoded, scaled to 150x150 for the thumbnail, and the full-size
        // bitmap is recycled once the scaled copy exists.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds, which makes each
        // request tag distinct.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享给好友
     */
    private  void sendToWxSessions(){
        // Same card as the timeline share, but addressed to a single chat through WXSceneSession.
        isWechatShare = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = projectBean.getVideoUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = projectBean.getName();
        msg.description = projectBean.getIntroduce();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;   // 对话
        api.sendReq(req);
    }

    /**
     * 分享小程序到对话
     */
    private  void sendToWxSessionsMini(){
        // Shares a mini-program card to a chat, using the fixed page path, type, link and texts
        // set below instead of any project data.
        isWechatShare = 1;
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/media";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Prefixes the current time in milliseconds with type. For example, type "webpage" at time
     * 12345 gives "webpage12345", and a null type gives just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //获取焦点事项
    private void getFocus() {
        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // receives no back-key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Only the release of the back key is handled. Returning true consumes it; returning false
        // lets the host handle back as usual.
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                return onBackPressd();
            }
            return false;
        });
    }


    /**
     * Back first leaves full-screen, then the tiny window. It returns true only when the player
     * reports that it exited one of them; otherwise it returns false so normal back navigation
     * proceeds.
     */
    public boolean onBackPressd() {
        if (mNiceVideoPlayer != null) {
            if (mNiceVideoPlayer.isFullScreen()) {
                return mNiceVideoPlayer.exitFullScreen();
            } else if (mNiceVideoPlayer.isTinyWindow()) {
                return mNiceVideoPlayer.exitTinyWindow();
            }
        }
        return false;
    }



}
