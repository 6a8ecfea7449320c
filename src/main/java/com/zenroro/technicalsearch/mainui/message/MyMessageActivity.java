/*
 * Shows a list of messages in a pull-to-refresh RecyclerView that loads more pages as the user
 * scrolls. onCreate wires the views, builds the adapter in initVideoListView and then calls
 * onRefresh, which fetches page 1 through getDateList and replaces the adapter data. Reaching the
 * list end calls onLoadMoreRequested, which advances the shared pageNo and appends the next page.
 * Both requests sign their pageNo/pageSize parameters with EncryptUtils, decrypt the String
 * response with a key cut from the stored user secret, and parse it with Gson as a list of
 * MyMessageBean. Tapping a type-1 message opens StationMsgActivity with the other party's user id.
 */
package com.zenroro.technicalsearch.mainui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.zenroro.technicalsearch.mainui.StationMsgActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.CustomLoadMoreView;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class MyMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ImageView mBackIv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    // recyclerView
    private RecyclerView mRecyclerView;
    /**
     * Created in initVideoListView; both request callbacks write into it, so it must exist before
     * the first request is sent.
     */
    private MyMessageAdapter myMessageAdapter;
    // 记录点击时间
    private long mLastClickTime = 0;
    private int count = 0;
    private int loadMoreCount = 0;
    // 页码
    private int pageNo = 1;
    // 每页大小
    private int pageSize = 20;

    /**
     * Reload layout; getDateList hides it when a refresh returns rows, and the reload button hides
     * it before refetching.
     */
    private RelativeLayout mEmptyRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());

        mBackIv = findViewById(R.id.mymessage_back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mymessage_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mymessage_swipe_refresh_layout_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyRl = findViewById(R.id.message_empty_rl);
        // Reload hides the reload layout, shows the list again and refetches page 1.
        findViewById(R.id.message_hit_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyRl.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
        // 初始化recyclerView设置适配器和设置加载更多
        initVideoListView();
        // Runs after initVideoListView because the response callback fills myMessageAdapter.
        onRefresh();
    }

    private void initVideoListView() {

        //设置RecyclerView布局管理器为垂直列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        myMessageAdapter = new MyMessageAdapter(R.layout.item_mymessage);

        // Inflated without a parent, so layout params are set by hand to make the empty view fill
        // the list area.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        myMessageAdapter.setEmptyView(emptyView);
        //设置加载更多的样式
        myMessageAdapter.setLoadMoreView(new CustomLoadMoreView());
        // 设置消息点击事件
        myMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Debounce: a click is handled only if it is the first or comes over 1000 ms after
                // the previous click. The timestamp is updated on every click, even dropped ones,
                // so taps at 0, 600 and 1200 ms open only the first: 600 is dropped and resets the
                // time, and 1200 is then just 600 ms later.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // 获取当前点击的条目
                    MyMessageBean item = (MyMessageBean) adapter.getData().get(position);
                    int msgType = item.getType();
                    String receiveId = item.getReceiveUserId();
                    String sendUserId = item.getSendUserId();
                    String messageId = item.getId();
                    // The stored user id decides which side of the conversation is the other
                    // party.
                    String userId = SpUtils.getSharedStringData(MyMessageActivity.this, "user_id");
                    // 类型1的消息打开站内信详情
                    if (1==msgType) {
                        Intent intent = new Intent(MyMessageActivity.this, StationMsgActivity.class);
                        intent.putExtra("messageId", messageId);
                        // If the current user sent the message, the other party is the receiver;
                        // otherwise it is the sender.
                        if(userId.equals(sendUserId)){
                            intent.putExtra("receiveUserId", receiveId);
                        }else{
                            intent.putExtra("receiveUserId", sendUserId);
                        }

                        startActivity(intent);
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // Binding to mRecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        myMessageAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(myMessageAdapter);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1; getDateList resets pageNo only when the request
        // succeeds.
        getDateList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so after page 1 this asks for page 2; the error
        // handler steps it back so a retry asks for the same page.
        pageNo = pageNo + 1;
        // 参数组合
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // 执行逻辑之类的加密组合参数
        Map<String, String> encryptParamsMap = EncryptUtils.paramsSign(MyMessageActivity.this, params, new HashSet<>());

        // Same endpoint, signing and decoding as getDateList, but the result is appended rather
        // than replacing the list.
        RxHttp.get(Url.MY_MESSAGE_LIST)
                .addAll(encryptParamsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {

                })
                .doFinally(() -> {
                    //请求完成

                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {

                    String sharedStringData = SpUtils.getSharedStringData(MyMessageActivity.this, "user_secretkey");
                    // The first 16 characters of the stored secret serve as both key arguments to
                    // decryptByAES128; a stored value shorter than 16 characters makes substring
                    // throw.
                    String subKey = sharedStringData.substring(0, 16);

                    String decryptByAES128 = EncryptUtils.decryptByAES128(s, subKey, subKey);
                    Type type = new TypeToken<List<MyMessageBean>>() {}.getType();
                    Gson gson= new Gson();
                    List<MyMessageBean> messageList =gson  .fromJson(decryptByAES128, type);
                    // A null or empty page marks the end, which stops further load-more calls; a
                    // full page reports completion so loading can continue.
                    if (null != messageList && messageList.size() > 0) {
                        myMessageAdapter.addData(messageList);
                        myMessageAdapter.loadMoreComplete();
                    } else {
                        myMessageAdapter.loadMoreEnd();
                    }
                }, (OnError) (ErrorInfo error) -> {
                    ToastUtil.toastShortMessage(error.getErrorMsg());
                    Log.e("login", "请求失败");
                    // 请求失败时回退页码，重试时再次请求同一页
                    pageNo = pageNo - 1;
                    // Shows the adapter's load-failed footer so the user can retry the same page.
                    myMessageAdapter.loadMoreFail();
                });
    }

    private void getDateList() {

        // 参数组合
        HashMap<String, Object> params = new HashMap<>();
        // Always page 1, independent of the current pageNo, so a refresh discards any pages loaded
        // earlier.
        params.put("pageNo", 1);
        params.put("pageSize", pageSize);
        // 执行逻辑之类的加密组合参数
        Map<String, String> encryptParamsMap = EncryptUtils.paramsSign(MyMessageActivity.this, params, new HashSet<>());

        RxHttp.get(Url.MY_MESSAGE_LIST)
                .addAll(encryptParamsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {

                })
                .doFinally(() -> {
                    //请求完成
                    Log.e("login", "请求完成");
                    // Runs after success or error, so the refresh spinner always stops.
                    mSwipeRefreshLayout.setRefreshing(false);
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // pageNo is reset only here, on success, so load-more continues from page 2
                    // after a refresh.
                    pageNo = 1;
                    String sharedStringData = SpUtils.getSharedStringData(MyMessageActivity.this, "user_secretkey");
                    String subKey = sharedStringData.substring(0, 16);

                    String decryptByAES128 = EncryptUtils.decryptByAES128(s, subKey, subKey);
                    Type type = new TypeToken<List<MyMessageBean>>() {}.getType();
                    Gson gson = new Gson();
                    List<MyMessageBean> messageList = gson.fromJson (decryptByAES128, type);
                    // 获取消息列表数据显示在页面上
                    if (null != messageList && messageList.size() > 0) {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mEmptyRl.setVisibility(View.GONE);
                        myMessageAdapter.setNewData(messageList);
                        myMessageAdapter.loadMoreComplete();
                    } else {
                        // An empty or null result still goes to setNewData so the earlier rows are
                        // replaced and the adapter's empty view can show.
                        myMessageAdapter.setNewData(messageList);
                    }
                }, (OnError) (ErrorInfo error) -> {
                    ToastUtil.toastShortMessage(error.getErrorMsg());
                    Log.e("login", "请求失败");
                });
    }
}
