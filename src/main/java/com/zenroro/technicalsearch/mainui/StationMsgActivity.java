/*
 * Shows a paged message thread with one user and lets the current user send replies.
 * Pull-to-refresh and the initial load both call getData, which always requests page 1 and
 * replaces the adapter's data. Scrolling to the end calls onLoadMoreRequested, which asks for the
 * next page and appends it. pageNo is the state these paths share: the refresh path resets it and
 * the load-more path advances it. Responses are AES-decrypted with a key taken from the stored
 * user secret before being parsed. Sending a message posts it and then reloads from page 1, so the
 * new message is read back from the server.
 */
package com.zenroro.technicalsearch.mainui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.adapter.StationMsgAdapter;
import com.zenroro.technicalsearch.mainui.bean.StationMsg;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.CustomLoadMoreView;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class StationMsgActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StationMsgAdapter adapter;
    /**
     * Optional; it is sent with list requests only when non-empty.
     */
    private String messageId;
    private String receiveUserId;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last page loaded; getData resets it to 1 on success, and load-more moves it up, or back down
     * after a failure.
     */
    private int pageNo = 1;
    /**
     * Each request asks for three messages per page.
     */
    private int pageSize = 3;
    private EditText etMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_msg);
        initView();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ImageView mBackIconIv = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        etMsg = (EditText) findViewById(R.id.et_msg);
        TextView tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);

        mBackIconIv.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);

        getIntentData();
    }

    private void getIntentData() {
        receiveUserId = getIntent().getStringExtra("receiveUserId");
        messageId = getIntent().getStringExtra("messageId");
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(StationMsgActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StationMsgAdapter(R.layout.rv_station_msg);
        // Adds the custom footer view and makes the adapter call onLoadMoreRequested when the list
        // scrolls to its end.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // The first load uses the same path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData(){
        Map<String, Object> params = new HashMap<>();
        params.put("receiveUserId", receiveUserId);
        if(!TextUtils.isEmpty(messageId)) params.put("messageId", messageId);
        // Refresh always asks for page 1, whatever pageNo holds.
        params.put("pageNo", 1);
        params.put("pageSize", pageSize);
        HashSet<File> files = new HashSet<>();
        Map<String, Object> mapDatas = EncryptUtils.paramsSign(StationMsgActivity.this, params, files);
        RxHttp.get(Url.MY_MESSAGE_IM_LIST)
                .addAll(mapDatas)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs on success and on error, so the refresh spinner always stops.
                    mSwipeRefreshLayout.setRefreshing(false);
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe((res) -> {
                    // pageNo is reset only on success, so after a failed refresh, load-more
                    // continues from the old page.
                    pageNo = 1;
                    String user_secretKey = SpUtils.getSharedStringData(StationMsgActivity.this, "user_secretkey");
                    // The first 16 characters of the stored secret serve as both AES key and IV,
                    // so the stored secret must be at least 16 characters long.
                    String keyStr = user_secretKey.substring(0, 16);
                    String decryptByAES128 = EncryptUtils.decryptByAES128(res, keyStr, keyStr);

                    List<StationMsg> stationMsgList = GsonUtil.fromJson(decryptByAES128, new TypeToken<List<StationMsg>>(){}.getType());
                    // Both branches do the same thing, so an empty or null result clears the list
                    // instead of keeping old messages.
                    if(stationMsgList != null && !stationMsgList.isEmpty()){
                        adapter.setNewData(stationMsgList);
                        adapter.loadMoreComplete();
                    }else {
                        adapter.setNewData(stationMsgList);
                        adapter.loadMoreComplete();
                    }
                }, StationMsgActivityGetDataError.INSTANCE);
    }

    static void onGetDataError(ErrorInfo error) {
        Log.e("login", "请求失败 - " + error.getErrorMsg());
        ToastUtil.toastShortMessage(error.getErrorMsg());
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, for example from 1 to 2, so the request below asks for
        // page 2 with three items per page.
        pageNo ++;

        Map<String, Object> params = new HashMap<>();
        params.put("receiveUserId", receiveUserId);
        if(!TextUtils.isEmpty(messageId)) params.put("messageId", messageId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HashSet<File> files = new HashSet<>();
        Map<String, Object> mapDatas = EncryptUtils.paramsSign(StationMsgActivity.this, params, files);
        RxHttp.get(Url.MY_MESSAGE_IM_LIST)
                .addAll(mapDatas)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain(this))
                .subscribe((res) -> {
                    String user_secretKey = SpUtils.getSharedStringData(StationMsgActivity.this, "user_secretkey");
                    String keyStr = user_secretKey.substring(0, 16);
                    String decryptByAES128 = EncryptUtils.decryptByAES128(res, keyStr, keyStr);

                    List<StationMsg> stationMsgList = GsonUtil.fromJson(decryptByAES128, new TypeToken<List<StationMsg>>(){}.getType());
                    // A non-empty page is appended. An empty page ends paging, so the footer stops
                    // requesting more.
                    if(stationMsgList != null && !stationMsgList.isEmpty()){
                        adapter.addData(stationMsgList);
                        adapter.loadMoreComplete();
                    }else {
                        adapter.loadMoreEnd();
                    }
                }, new StationMsgActivityLoadMoreError(this));
    }

    void onLoadMoreError(ErrorInfo error) {
        Log.e("login", "请求失败 - " + error.getErrorMsg());
        ToastUtil.toastShortMessage(error.getErrorMsg());
        // Undoes the increment so the next load-more retries the same page, for example back from
        // 2 to 1, and then page 2 is asked for again.
        pageNo --;
        adapter.loadMoreFail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_msg:
                sendMsgData();
                break;
        }
    }

    private void sendMsgData() {
        String content = etMsg.getText().toString();
        // Empty input shows a toast and sends nothing.
        if(TextUtils.isEmpty(content)){
            ToastUtil.toastShortMessage("请输入回复内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("receiveUserId", receiveUserId);
        params.put("content", content);
        HashSet<File> files = new HashSet<>();
        Map<String, Object> mapDatas = EncryptUtils.paramsSign(StationMsgActivity.this, params, files);
        // Posts the signed parameters as a JSON body; unlike the list requests, the response is
        // not decrypted or read.
        RxHttp.postJson(Url.ADD_MESSAGE_IM)
                .addAll(mapDatas)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()->{
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe((res) -> {
                    // On success it clears the input and reloads page 1 so the sent message shows
                    // up.
                    etMsg.setText("");
                    onRefresh();
                }, StationMsgActivitySendMsgDataError.INSTANCE);
    }

    /**
     * Error path for sending: it logs and shows the message, and leaves the typed text in place so
     * it can be sent again.
     */
    static void onSendMsgDataError(ErrorInfo error) {
        Log.e("login", "请求失败 - " + error.getErrorMsg());
        ToastUtil.toastShortMessage(error.getErrorMsg());
    }


}
