/*
 * Shows the signed-in user's viewing history as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. onCreate builds the views and then calls
 * onRefresh, which fetches page 1 and replaces the adapter's data. Scrolling to the end calls
 * onLoadMoreRequested, which fetches the next page and appends it. Both requests send signed query
 * parameters, decrypt the string response with a key read from shared preferences, and parse it
 * with Gson into HistoryRecordBean lists. The field pageNo is the paging state the two requests
 * share.
 */
package com.zenroro.technicalsearch.mine.history;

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
import com.zenroro.technicalsearch.mainui.fragment.DetailActivity;
import com.zenroro.technicalsearch.mainui.fragment.LongDetailActivity;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.CustomLoadMoreView;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rxhttp.RxHttp;

public class HistoryRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView mBackIv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HistoryRecordAdapter mHistoryRecordAdapter;
    private long mLastClickTime = 0;
    private RelativeLayout mEmptyRl;
    private int count = 0;
    private int loadMoreCount = 0;

    /**
     * Page number last requested by load-more. Refresh sets it back to 1 only when page 1 arrives,
     * so after a failed refresh the next load-more continues from the old position.
     */
    private int pageNo=1;
    /**
     * Rows per page, sent with both the refresh and the load-more request.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);

        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        ScreenAdapterTools.getInstance().loadView(viewGroup);
        mBackIv = findViewById(R.id.history_record_back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.history_record_recyclerview);
        mSwipeRefreshLayout = findViewById(R.id.history_record_swipe_refresh_layout_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyRl = findViewById(R.id.history_empty_rl);
        initVideoListView();
        // Called only after initVideoListView, because the response callback writes into
        // mHistoryRecordAdapter.
        onRefresh();
    }
    private void initVideoListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mHistoryRecordAdapter = new HistoryRecordAdapter(R.layout.item_history_record);
        // The adapter shows this whenever its data is empty, for example after a refresh that
        // returns no records.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHistoryRecordAdapter.setEmptyView(emptyView);
        mHistoryRecordAdapter.setLoadMoreView(new CustomLoadMoreView());
        mHistoryRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // mLastClickTime is updated on every tap, including ignored ones, so the 1000
                    // ms window restarts each time. For example, taps at T, T+500 and T+1200 open
                    // only the first, since T+1200 is just 700 ms after the tap at T+500.
                    if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        HistoryRecordBean recordBean = (HistoryRecordBean) adapter.getData().get(position);
                        Intent intent;
                        // Type 0 opens DetailActivity and any other type opens LongDetailActivity.
                        // Both receive the record id as projectId and the uploader id as userId.
                        if (recordBean.getType() == 0) {
                            intent = new Intent(HistoryRecordActivity.this, DetailActivity.class);
                        } else {
                            //长视频
                            intent = new Intent(HistoryRecordActivity.this, LongDetailActivity.class);
                        }
                        intent.putExtra("projectId", recordBean.getId());
                        intent.putExtra("userId", recordBean.getUploadUserId());
                        startActivity(intent);
                    }
                    mLastClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Registering this activity makes the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mHistoryRecordAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mHistoryRecordAdapter);
    }
    @Override
    public void onRefresh() {
        // The same method serves the initial load from onCreate and each swipe gesture.
        getDateList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request so the query asks for the next page; after a refresh, pageNo
        // goes from 1 to 2 and page 2 is fetched.
        pageNo++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        Set<String> skipSet = new HashSet<>();
        // The page map goes through paramsSign with an empty skip set, and only the returned map
        // is added to the request.
        Map<String, Object> sign = EncryptUtils.paramsSign(this, params, skipSet);
        RxHttp.get(Url.HISTORY_RECORD_LIST)
                .addAll(sign)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // The first 16 characters of the stored secret are passed as both the second
                    // and third argument of decryptByAES128. A stored value shorter than 16
                    // characters makes substring throw.
                    String secretKey = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                    String info = EncryptUtils.decryptByAES128(s, secretKey, secretKey);

                    List<HistoryRecordBean> list = new Gson().fromJson(info,
                            new TypeToken<List<HistoryRecordBean>>() {
                            }.getType());

                    // A null or empty page means no more data, so loadMoreEnd stops further
                    // load-more requests. A filled page is appended and load-more is re-armed.
                    if (list != null && list.size() > 0) {
                        mHistoryRecordAdapter.addData(list);
                        mHistoryRecordAdapter.loadMoreComplete();
                    } else {
                        mHistoryRecordAdapter.loadMoreEnd();
                    }

                }, (OnError) errorInfo -> {
                    // the page was not loaded, so a retry requests it again
                    pageNo--;
                    ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
                    Log.e("login", "请求失败");
                    mHistoryRecordAdapter.loadMoreFail();
                });
    }

    private void getDateList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", pageSize);
        Set<String> skipSet = new HashSet<>();
        Map<String, Object> sign = EncryptUtils.paramsSign(this, params, skipSet);
        RxHttp.get(Url.HISTORY_RECORD_LIST)
                .addAll(sign)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Only the refresh shows the progress dialog; load-more relies on the list's
                    // footer view instead.
                    ProgressUtil.show(this);
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    // Runs after both success and error, so the swipe spinner and the progress
                    // dialog are cleared either way.
                    mSwipeRefreshLayout.setRefreshing(false);
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // Reset only after a successful response, so the following load-more requests
                    // page 2.
                    pageNo = 1;
                    String secretKey = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                    String info = EncryptUtils.decryptByAES128(s, secretKey, secretKey);

                    List<HistoryRecordBean> list = new Gson().fromJson(info,
                            new TypeToken<List<HistoryRecordBean>>() {
                            }.getType());

                    // Both branches replace the data. An empty result leaves the adapter with no
                    // rows, which brings up the empty view.
                    if (list != null && list.size() > 0) {
                        mHistoryRecordAdapter.setNewData(list);
                        mHistoryRecordAdapter.loadMoreComplete();
                    } else {
                        mHistoryRecordAdapter.setNewData(list);
                        mHistoryRecordAdapter.loadMoreComplete();
                    }

                }, (OnError) errorInfo -> {
                    // A failed refresh keeps the current rows and pageNo unchanged, and only a
                    // toast reports it.
                    ToastUtil.toastShortMessage(errorInfo.getErrorMsg());
                    Log.e("login", "请求失败");

                });
    }
}
