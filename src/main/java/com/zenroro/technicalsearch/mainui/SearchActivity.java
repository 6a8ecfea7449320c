/*
 * Searches projects by keyword and shows the results in a two-column grid with pull-to-refresh and
 * paged load-more. The search button and the refresh gesture both run getDateList, which reads the
 * text box and requests page 1. On success it replaces the list and records the keyword and page
 * number. onLoadMoreRequested then reuses that stored keyword and page counter to append further
 * pages. Every response body is cipher text, decrypted with the first 16 characters of the stored
 * user secret key and parsed by Gson into HomeProjectBean items, and tapping an item opens one of
 * two detail screens chosen by the item's type.
 */
package com.zenroro.technicalsearch.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.HomeProjectBean;
import com.zenroro.technicalsearch.mainui.fragment.DetailActivity;
import com.zenroro.technicalsearch.mainui.fragment.LongDetailActivity;
import com.zenroro.technicalsearch.mainui.list.HomeProjectAdapter;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.CustomLoadMoreView;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomeProjectAdapter mSearchAdapter = null;
    private long mLastClickTime = 0;//防止快速点击奔溃，设置间隔时间
    private RelativeLayout mEmptyRl;
    private EditText mSearchEt;
    /**
     * Set only after a successful search, so load-more keeps paging the old keyword even if the
     * text box has since been edited.
     */
    private String mSearchKey;          //当前结果所搜的关键词
    private int count = 0;
    private int loadMoreCount = 0;
    private int pageSize = 10;          //一次请求加载多少条数据
    /**
     * Starts at 0, becomes 1 after a successful search, goes up by one per load-more request and
     * back down by one when that request fails.
     */
    private int pageNo;                 //表示当前第几页数据了


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Runs after setContentView so the inflated layout is already inside the decor view passed
        // to the adapter tool.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        findViewById(R.id.search_back_iv).setOnClickListener(this);
        findViewById(R.id.search_search_tv).setOnClickListener(this);
        mSearchEt = (EditText)findViewById(R.id.search_et);
        mEmptyRl = (RelativeLayout) findViewById(R.id.search_empty_rl);
        mSwipeRefreshLayout = findViewById(R.id.search_swipe_refresh_layout_list);
        mRecyclerView = findViewById(R.id.search_rv_video_list);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull-to-refresh gesture ends up in onRefresh, which reruns the search for the current
        // text box contents.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initVideoListView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_iv:
                // The keyboard is hidden before leaving or searching so it does not stay over the
                // screen or the progress dialog.
                closeKeybord();
                finish();
                break;
            case R.id.search_search_tv:
                closeKeybord();
                getDateList();
                break;
            default:break;
        }
    }


    /**
     　   * 关闭键盘
     　  **/
    public void closeKeybord() {
        // The decor view's window token identifies the window whose soft keyboard should close; a
        // null service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //初始化搜索结果列表的控件
    private void initVideoListView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mSearchAdapter = new HomeProjectAdapter(R.layout.home_project_item);

        //设置列表没有数据时的布局
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter shows this view while it holds no items, such as before the first search or
        // after a search with no results.
        mSearchAdapter.setEmptyView(emptyView);
        mSearchAdapter.setLoadMoreView(new CustomLoadMoreView());
        // 设置列表条目的点击事件
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Clicks closer than 1000 ms to the previous one are ignored. For example, a
                    // tap at 5000 ms opens a screen, a tap at 5600 ms is ignored, and a tap at
                    // 6500 ms is also ignored because the ignored tap moved the reference time to
                    // 5600.
                    if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        HomeProjectBean bean = (HomeProjectBean) adapter.getItem(position);
                        Intent intent;
                        // Type 0 opens DetailActivity; any other type opens LongDetailActivity.
                        // Both get the project id and uploader id as extras.
                        if (bean.getType() == 0) {
                            intent = new Intent(SearchActivity.this, DetailActivity.class);
                        } else {
                            intent = new Intent(SearchActivity.this, LongDetailActivity.class);
                        }
                        intent.putExtra("projectId", bean.getId());
                        intent.putExtra("userId", bean.getUploadUserId());
                        startActivity(intent);
                    }
                    // Runs even for ignored clicks, which is why rapid tapping keeps extending the
                    // blocked window.
                    mLastClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mSearchAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mSearchAdapter);
    }

    @Override
    public void onRefresh() {
        getDateList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request is built. After a search (pageNo 1), the first load-more
        // asks for page 2; onLoadMoreError steps back to 1, so a retry asks for page 2 again.
        pageNo++;
        Map<String, Object> map = new HashMap<>();
        // Uses the keyword of the last successful search, not the text box.
        map.put("key", mSearchKey);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // The request map is signed through EncryptUtils.paramsSign with an empty set as its third
        // argument, and the result is what gets sent.
        Map<String, Object> params = EncryptUtils.paramsSign(this, map, new HashSet<>());
        RxHttp.get(Url.GET_MY_HOME_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))
                .subscribe(
                        s -> {
                            // The first 16 characters of the stored secret serve as both the key
                            // and the IV argument. substring throws if the stored value is shorter
                            // than 16.
                            String userSecretKey = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                            String jsonStr = EncryptUtils.decryptByAES128(s, userSecretKey, userSecretKey);
                            Gson gson = new Gson();
                            List<HomeProjectBean> list = gson.fromJson(jsonStr, new TypeToken<List<HomeProjectBean>>() {}.getType());
                            // A non-empty page is appended, and loadMoreComplete lets the adapter
                            // request another. A null or empty page calls loadMoreEnd, telling the
                            // adapter there are no more pages.
                            if (list != null && list.size() > 0) {
                                mSearchAdapter.addData(list);
                                mSearchAdapter.loadMoreComplete();
                            } else {
                                mSearchAdapter.loadMoreEnd();
                            }
                        },
                        new SearchActivityLoadMoreError(this)
                );
    }

    /**
     * Restores pageNo so the failed page is requested again. loadMoreFail puts the adapter's
     * footer into its failed state.
     */
    public void onLoadMoreError(ErrorInfo info) throws Exception {
        ToastUtil.toastShortMessage(info.getErrorMsg());
        pageNo--;
        Log.e("login", "请求失败");
        mSearchAdapter.loadMoreFail();
    }

    /**
     * 点击搜索，请求搜索数据
     */
    private void getDateList() {
        // Trimming makes a whitespace-only entry count as empty.
        String key = mSearchEt.getText().toString().trim();
        if (StringUtils.isEmpty(key)) {
            ToastUtil.toastShortMessage("请输入搜索内容");
            // Needed because pull-to-refresh also lands here, and its spinner would otherwise keep
            // spinning.
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        // A new search always starts from page 1, whatever pageNo currently holds.
        map.put("pageNo", 1);
        map.put("pageSize", pageSize);
        Map<String, Object> params = EncryptUtils.paramsSign(this, map, new HashSet<>());
        RxHttp.get(Url.GET_MY_HOME_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> ProgressUtil.show(SearchActivity.this))
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    ProgressUtil.close();
                    mSwipeRefreshLayout.setRefreshing(false);
                })
                .as(RxLife.asOnMain(this))      //感知生命周期
                .subscribe(
                        s -> {
                            // pageNo and mSearchKey change only on success, so a failed search
                            // leaves the previous results pageable.
                            pageNo = 1;
                            ToastUtil.toastShortMessage("搜索成功");
                            mSearchKey = key;
                            String userSecretKey = SpUtils.getSharedStringData(this, "user_secretkey").substring(0, 16);
                            String jsonStr = EncryptUtils.decryptByAES128(s, userSecretKey, userSecretKey);
                            Gson gson = new Gson();
                            List<HomeProjectBean> list = gson.fromJson(jsonStr, new TypeToken<List<HomeProjectBean>>() {}.getType());
                            if (list != null && list.size() > 0) {
                                // pageNo stays at the loaded page; onLoadMoreRequested advances it
                                mSearchAdapter.setNewData(list);
                            } else  {
                                mSearchAdapter.setNewData(list);
                            }
                            // Leaves load-more idle so the adapter can request page 2 when the
                            // user scrolls to the end.
                            mSearchAdapter.loadMoreComplete();
                            mSwipeRefreshLayout.setRefreshing(false);
                        },
                        SearchActivityGetDateListError.INSTANCE
                );
    }

    /**
     * Shows and logs the error only. pageNo, mSearchKey and the list are left as they were.
     */
    static void showSearchError(ErrorInfo info) throws Exception {
        ToastUtil.toastShortMessage(info.getErrorMsg());
        Log.e("login", "请求失败");
    }
}
