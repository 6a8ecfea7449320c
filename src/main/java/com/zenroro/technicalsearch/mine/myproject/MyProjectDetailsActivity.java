/*
 * Shows the details of one project. It reads the projectId extra, requests the project from the
 * details endpoint with signed parameters, decrypts the reply and parses it into
 * MyProjectDetailsBean. The response fills the name, time and state label, using the same
 * state-to-text and color mapping as the list rows. It also sets up the NiceVideoPlayer with the
 * video URL and a controller that carries the project name and cover image. The shared player is
 * released in onStop, and back presses go to the player manager first.
 */
package com.zenroro.technicalsearch.mine.myproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.TimeUtil;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rxjava.rxlife.RxLife;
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

import rxhttp.RxHttp;

/**
 * 我的作品详情页面
 */
public class MyProjectDetailsActivity extends AppCompatActivity {

    private ImageView mBackIv;
    private NiceVideoPlayer mNiceVideoPlayer;
    private RelativeLayout mTitleView;
    private LinearLayout mOtherView;
    private TextView mNameTv;
    private TextView mStateTv;
    private TextView mTimeTv;
    private ImmersionBar mImmersionBar;
    private String TAG = "MyProjectDetailsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project_details);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mBackIv = findViewById(R.id.my_project_details_back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mOtherView = findViewById(R.id.other_view);
        mTitleView = findViewById(R.id.my_project_details_title_rl);
        mNameTv = findViewById(R.id.my_project_details_name);
        mStateTv = findViewById(R.id.my_project_details_state);
        mTimeTv = findViewById(R.id.my_project_details_time);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.my_project_details_player_cloud_view);
        // The IJK player type is chosen here, before setUp is called in the response handler.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        getData();

    }



    private void getData() {
        // Read as a String; the list screen puts the value from MyProjectBean.getId().
        String projectId = getIntent().getStringExtra("projectId");
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        Map<String, Object> params = EncryptUtils.paramsSign(MyProjectDetailsActivity.this, map, new HashSet<String>());
        RxHttp.get(Url.GET_MY_PROJECT_DETAILS)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {

                    }
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // Same decryption as the list screen: the first 16 characters of
                    // user_secretkey are passed as both key arguments.
                    String key = SpUtils.getSharedStringData(MyProjectDetailsActivity.this, "user_secretkey").substring(0, 16);
                    String decryptedData = EncryptUtils.decryptByAES128(s, key, key);
                    MyProjectDetailsBean details = new Gson().fromJson(decryptedData, MyProjectDetailsBean.class);
                    // updatedAt is divided by 1000 before formatting, so 90000 becomes 90; the
                    // list rows pass it unchanged to a different TimeUtil method.
                    mTimeTv.setText(TimeUtil.formatData(TimeUtil.dateFormat,details.getUpdatedAt()/1000));
                    mNameTv.setText(details.getName());
                    // A state outside 0 to 4 leaves the label as it is in the layout.
                    switch (details.getState()) {
                        case 4:
                            mStateTv.setText("合成失败");
                            mStateTv.setTextColor(getResources().getColor(R.color.auditFails));
                            break;
                        case 3:
                            mStateTv.setText("合成视频中");
                            mStateTv.setTextColor(getResources().getColor(R.color.auditing));
                            break;
                        case 2:
                            mStateTv.setText("审核失败");
                            mStateTv.setTextColor(getResources().getColor(R.color.auditFails));
                            break;
                        case 1:
                            mStateTv.setText("审核中");
                            mStateTv.setTextColor(getResources().getColor(R.color.auditing));
                            break;
                        case 0:
                            mStateTv.setText("审核成功");
                            mStateTv.setTextColor(getResources().getColor(R.color.auditSuccess));
                            break;
                    }
                    mNiceVideoPlayer.setUp(details.getVideoUrl(), null);
                    // Inside the lambda, this is still the activity, so the controller is built
                    // with the activity as its context. It is created once per response and given
                    // to the player only after its title and cover are set.
                    TxVideoPlayerController controller = new TxVideoPlayerController(this);
                    // The controller can end this activity through this callback.
                    controller.setmFinshListener(new TxVideoPlayerController.FinshListener() {

                        @Override
                        public void activityFinish() {
                            finish();
                        }
                    });
                    controller.setTitle(details.getName());
                    // Loads bgImg into the controller's own image view.
                    ImageLoaderUtil.display(this,controller.imageView(),details.getBgImg());
                    mNiceVideoPlayer.setController(controller);

                }, (OnError) MyProjectDetailsActivity::onDetailsError);
    }

    /**
     * Only reports the error; the fields stay empty and the player gets no source.
     */
    private static void onDetailsError(ErrorInfo error) throws Exception {
        ToastUtil.toastShortMessage( error.getErrorMsg());
        Log.e("login", "请求失败");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by the shared NiceVideoPlayerManager, so playback stops once
        // the screen is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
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
        // If the shared manager reports that it handled the press, the activity stays open;
        // otherwise the normal back behavior finishes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
