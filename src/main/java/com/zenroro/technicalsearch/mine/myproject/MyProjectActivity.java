/*
 * Shows the current user's works as a paged list with pull-to-refresh and scroll-to-load-more.
 * Both requests send pageNo and pageSize through EncryptUtils.paramsSign to the project-list
 * endpoint. Each string response is decrypted with the first 16 characters of the stored
 * user_secretkey and parsed with Gson into MyProjectBean items. The first-page request replaces
 * the adapter's data and resets pageNo to 1. Each load-more request raises pageNo first and steps
 * it back if the request fails. Tapping a row opens MyProjectDetailsActivity, except for rows in
 * state 1 or 3.
 */
package com.zenroro.technicalsearch.mine.myproject;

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
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 我的作品
 */
public class MyProjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ImageView mBackIv;

    private RecyclerView mRecyclerView;
    private MyProjectAdapter mMyProjectAdapter;
    private RelativeLayout mEmptyRl;
    /**
     * Time of the last row tap in milliseconds; 0 means there has been no tap yet, which lets the
     * first tap through.
     */
    private long mLastClickTime = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int count = 0;
    private int loadMoreCount = 0;

    /**
     * The page most recently requested by load-more; getDateList always asks for page 1 and sets
     * this back to 1 only when that request succeeds.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproject);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mBackIv = findViewById(R.id.my_project_back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.my_project_recyclerview);
        mSwipeRefreshLayout = findViewById(R.id.my_project_swipe_refresh_layout_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyRl = findViewById(R.id.myproject_empty_rl);
        initVideoListView();

        // Loads the first page once the views and adapter exist; initVideoListView must run first
        // because the success handler writes into mMyProjectAdapter.
        onRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the front, for example after returning
        // from the details or edit screen.
        onRefresh();
    }

    /**
     * 初始化列表
     */
    private void initVideoListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mMyProjectAdapter = new MyProjectAdapter(R.layout.item_my_project);
        // The adapter shows this in place of rows whenever its data is empty, including after a
        // first-page response with no projects.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMyProjectAdapter.setEmptyView(emptyView);
        mMyProjectAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMyProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Ignores a tap that comes within 1000 ms of the previous tap.
                    if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        MyProjectBean projectBean = (MyProjectBean) adapter.getItem(position);
                        // States 1 and 3 are the in-progress states in the adapter's mapping
                        // (under review, composing video); those rows do not open details, just as
                        // the adapter hides their edit button.
                        if (projectBean.getState() != 1 && projectBean.getState() != 3) {
                            Intent intent = new Intent(MyProjectActivity.this, MyProjectDetailsActivity.class);
                            intent.putExtra("projectId", projectBean.getId());
                            startActivity(intent);
                        }
                    }
                    // Updated on every tap, ignored ones included. A tap at 0 ms opens details; a
                    // tap at 600 ms is ignored and resets the clock; a tap at 1500 ms is still
                    // ignored because only 900 ms have passed since the last tap.
                    mLastClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Registers onLoadMoreRequested, which the adapter calls when the user scrolls to the end
        // of the list while loading more is still enabled.
        mMyProjectAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mMyProjectAdapter);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        getDateList();
    }

    /**
     * 上啦加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so the call fetches the next page. If page 2 fails,
        // onLoadMoreError sets pageNo back to 1, and the retry asks for page 2 again.
        pageNo++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        Map<String, Object> params = EncryptUtils.paramsSign(MyProjectActivity.this, map, new HashSet<String>());
        RxHttp.get(Url.MY_PROJECT_LIST)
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
                    // Only the first 16 characters of the stored secret are used, passed as both
                    // key arguments of decryptByAES128; the decrypted text is a JSON array of
                    // projects.
                    String key = SpUtils.getSharedStringData(MyProjectActivity.this, "user_secretkey").substring(0, 16);
                    String decryptedData = EncryptUtils.decryptByAES128(s, key, key);
                    List<MyProjectBean> projects = new Gson().fromJson(decryptedData, new TypeToken<List<MyProjectBean>>() {
                    }.getType());
                    // A non-empty page is appended and the footer is reset for the next scroll. An
                    // empty or null page calls loadMoreEnd, which shows the end footer and stops
                    // further load-more requests.
                    if (projects != null && projects.size() > 0) {
                        mMyProjectAdapter.addData(projects);
                        mMyProjectAdapter.loadMoreComplete();
                    } else {
                        mMyProjectAdapter.loadMoreEnd();
                    }

                }, (OnError) this::onLoadMoreError);
    }

    /**
     * Shows the server's message and steps pageNo back. The footer goes into its failed state, so
     * the next attempt asks for the same page again.
     */
    public void onLoadMoreError(ErrorInfo error) throws Exception {
        ToastUtil.toastShortMessage( error.getErrorMsg());
        Log.e("login", "请求失败");
        pageNo--;
        mMyProjectAdapter.loadMoreFail();
    }

    /**
     * 请求第一页数据
     */
    private void getDateList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", pageSize);
        Map<String, Object> params = EncryptUtils.paramsSign(MyProjectActivity.this, map, new HashSet<String>());
        RxHttp.get(Url.MY_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Runs when the request is subscribed, so the progress dialog appears
                        // before the network call starts.
                        ProgressUtil.show(MyProjectActivity.this);
                    }
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    mSwipeRefreshLayout.setRefreshing(false);
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // The list now holds only page 1, so the next load-more call asks for page 2.
                    pageNo = 1;
                    String key = SpUtils.getSharedStringData(MyProjectActivity.this, "user_secretkey").substring(0, 16);
                    String decryptedData = EncryptUtils.decryptByAES128(s, key, key);
                    List<MyProjectBean> projects = new Gson().fromJson(decryptedData, new TypeToken<List<MyProjectBean>>() {
                    }.getType());
                    if (projects != null && projects.size() > 0) {
                        // Replaces the whole list instead of appending, so a refresh drops pages
                        // loaded earlier; an empty result leaves only the empty view.
                        mMyProjectAdapter.setNewData(projects);
                        mMyProjectAdapter.loadMoreComplete();
                    } else {
                        mMyProjectAdapter.setNewData(projects);
                        mMyProjectAdapter.loadMoreComplete();
                    }

                }, (OnError) MyProjectActivity::onDateListError);
    }

    /**
     * Unlike onLoadMoreError, this leaves pageNo and the current list unchanged, so the earlier
     * data stays on screen.
     */
    private static void onDateListError(ErrorInfo error) throws Exception {
        ToastUtil.toastShortMessage( error.getErrorMsg());
        Log.e("login", "请求失败");

    }

}
