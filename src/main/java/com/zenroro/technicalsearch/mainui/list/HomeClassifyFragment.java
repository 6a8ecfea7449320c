/*
 * Shows one category's projects in a two-column grid, with pull-to-refresh and paged loading.
 * onCreateView reads the category id from the arguments, builds the grid and calls onRefresh,
 * which fetches page 1 and replaces the list. Scrolling to the end calls onLoadMoreRequested,
 * which fetches the next page and appends it. Both requests send signed parameters, decrypt the
 * string response with a key read from shared preferences, and parse it into HomeProjectBean
 * items. The pageNo field is shared by both paths, and EventBus messages adjust the like and view
 * counts of items already shown.
 */
package com.zenroro.technicalsearch.mainui.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.bean.HomeProjectBean;
import com.zenroro.technicalsearch.mainui.fragment.DetailActivity;
import com.zenroro.technicalsearch.mainui.fragment.LongDetailActivity;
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
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class HomeClassifyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeProjectAdapter mHomeProjectAdapter = null;
    private RecyclerView mRecyclerView;
    /**
     * Time in ms of the last item tap, 0 until the first one; it is used to ignore taps that come
     * less than a second apart.
     */
    private long mLastClickTime = 0;
    private RelativeLayout mEmptyRl;
    /**
     * Category id sent with every list request; it is set from the fragment arguments in
     * onCreateView.
     */
    private String classifyId;
    private int count = 0;
    private int loadMoreCount = 0;
    /**
     * Number of the last page requested; refresh sets it back to 1 on success, and load more
     * raises it before each request and lowers it again on failure.
     */
    private int pageNo = 1;
    /**
     * Number of items asked for per page, on both refresh and load more.
     */
    private int pageSize = 20;

    public HomeClassifyFragment() {
    }

    /**
     * Sets no arguments, so the caller must add a "classifyId" string before the fragment is
     * shown, because onCreateView reads it.
     */
    public static HomeClassifyFragment getInstance() {
        return new HomeClassifyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_classify_list, container, false);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);
        // Guarded because onResume also registers, and registering the same subscriber twice is
        // rejected by EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.main_rv_video_list);
        mEmptyRl = view.findViewById(R.id.empty_rl);
        // Must run before initVideoListView and onRefresh, since the first request sends this id;
        // getArguments() has to be non-null at this point.
        classifyId = getArguments().getString("classifyId");
        Log.e("HomeClassifyFragment", classifyId);
        initVideoListView();
        // Starts the first load right away, so the grid fills without the user having to pull.
        onRefresh();
        return view;
    }

    private void initVideoListView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mHomeProjectAdapter = new HomeProjectAdapter(R.layout.home_project_item);
        mHomeProjectAdapter.setLoadMoreView(new CustomLoadMoreView());
        mHomeProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Example: with a last tap at t=1000 ms, a tap at t=1500 is ignored (500 ≤
                    // 1000), while a tap at t=2100 passes; the very first tap always passes
                    // because the field is still 0.
                    if (0 == mLastClickTime ||
                            (mLastClickTime != 0 && System.currentTimeMillis() - mLastClickTime > 1000)) {
                        // Only users with is_login equal to 1 open the details; everyone else is
                        // sent to the login screen instead.
                        if (SpUtils.getSharedIntData(getContext(), "is_login") == 1) {
                            HomeProjectBean bean =
                                    (HomeProjectBean) adapter.getItem(position);
                            Intent intent;
                            // Type 0 opens DetailActivity and any other type opens
                            // LongDetailActivity; both get the project id and the uploader's user
                            // id.
                            if (bean.getType() == 0) {
                                intent = new Intent(getActivity(), DetailActivity.class);
                            } else {
                                intent = new Intent(getActivity(), LongDetailActivity.class);
                            }
                            intent.putExtra("projectId", bean.getId());
                            intent.putExtra("userId", bean.getUploadUserId());
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getContext(), TCLoginActivity.class));
                        }
                    }
                    // Updated on every tap, even ignored ones, so steady tapping faster than once
                    // a second keeps being ignored until a full second passes.
                    mLastClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter calls onLoadMoreRequested on this fragment when the grid is scrolled to its
        // end.
        mHomeProjectAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mHomeProjectAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the first load in onCreateView both go through this method.
        getDateList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        String id = "";
        if (msg.what == 2) {
            id = (String) msg.obj;
        } else if (msg.what == 3) {
            id = (String) msg.obj;
        } else if (msg.what == 4) {
            id = (String) msg.obj;
        }
        int position = -1;
        // The loop does not stop at the first match, so each item with that id is updated and
        // position keeps the index of the last one.
        for (int i = 0; i < mHomeProjectAdapter.getData().size(); i++) {
            if (id.equals(mHomeProjectAdapter.getData().get(i).getId())) {
                if (msg.what == 2) {
                    mHomeProjectAdapter.getData().get(i).setLikeNum(mHomeProjectAdapter.getData().get(i).getLikeNum() + 1);
                } else if (msg.what == 3) {
                    mHomeProjectAdapter.getData().get(i).setLikeNum(mHomeProjectAdapter.getData().get(i).getLikeNum() - 1);
                } else if (msg.what == 4) {
                    mHomeProjectAdapter.getData().get(i).setViewNum(mHomeProjectAdapter.getData().get(i).getViewNum() + 1);
                }
                position = i;
            }
        }
        // The cell is redrawn only when the id was found among the loaded items.
        if (position != -1) {
            mHomeProjectAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        pageNo++;
        // pageNo has already been raised, so after a refresh (pageNo 1) the first load more asks
        // for page 2 and the next one for page 3.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("classifyId", classifyId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        Map paramsMap = EncryptUtils.paramsSign(getActivity(), map, new HashSet());
        // The body is read as a String because it arrives encrypted; it is decrypted and parsed in
        // the subscriber below.
        RxHttp.get(Url.GET_MY_HOME_PROJECT_LIST)
                .addAll(paramsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        // the first 16 characters of the user's secret key serve as both AES key and IV
                        String secretKey = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0, 16);
                        String json = EncryptUtils.decryptByAES128(response, secretKey, secretKey);
                        List<HomeProjectBean> projectList = new Gson().fromJson(json, new TypeToken<List<HomeProjectBean>>() {
                        }.getType());
                        // A non-empty page is appended and the footer is reset for the next page;
                        // an empty or null page calls loadMoreEnd, so the adapter stops asking for
                        // more.
                        if (projectList != null && projectList.size() > 0) {
                            mHomeProjectAdapter.addData(projectList);
                            mHomeProjectAdapter.loadMoreComplete();
                        } else {
                            mHomeProjectAdapter.loadMoreEnd();
                        }
                    }
                }, new LoadMoreErrorHandler(this));
    }

    /**
     * Shows the server's message, rolls pageNo back and puts the footer into its failed state; for
     * example, if page 3 fails, pageNo drops to 2, so the next attempt raises it to 3 again.
     */
    void handleLoadMoreError(ErrorInfo error) throws Exception {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
        // the failed page is requested again on retry
        pageNo--;
        mHomeProjectAdapter.loadMoreFail();
    }

    /**
     * Always asks for page 1, whatever pageNo holds, and replaces the adapter data instead of
     * appending to it.
     */
    private void getDateList() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("classifyId", classifyId);
        map.put("pageNo", 1);
        map.put("pageSize", pageSize);
        Map paramsMap = EncryptUtils.paramsSign(getActivity(), map, new HashSet());
        RxHttp.get(Url.GET_MY_HOME_PROJECT_LIST)
                .addAll(paramsMap)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The progress dialog opens when the request is subscribed and is closed
                        // in doFinally.
                        ProgressUtil.show(getContext());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("login", "请求完成");
                        // doFinally runs after both success and error, so the refresh spinner and
                        // the progress dialog are always cleared.
                        mSwipeRefreshLayout.setRefreshing(false);
                        ProgressUtil.close();
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        // The stored user_secretkey must be at least 16 characters long, or
                        // substring throws before decryption.
                        String secretKey = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0, 16);
                        String json = EncryptUtils.decryptByAES128(response, secretKey, secretKey);
                        List<HomeProjectBean> projectList = new Gson().fromJson(json, new TypeToken<List<HomeProjectBean>>() {
                        }.getType());
                        // Reset only after a successful response, so a failed refresh leaves
                        // pageNo unchanged.
                        pageNo = 1;
                        if (projectList != null && projectList.size() > 0) {
                            mHomeProjectAdapter.setNewData(projectList);
                            mHomeProjectAdapter.loadMoreComplete();
                        } else {
                            // For an empty result, the placeholder view is installed first and the
                            // data is then cleared, so the grid shows the placeholder instead of
                            // old items.
                            View view = getLayoutInflater().inflate(R.layout.empty_view, null);
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            mHomeProjectAdapter.setEmptyView(view);
                            mHomeProjectAdapter.setNewData(projectList);
                            mHomeProjectAdapter.loadMoreComplete();
                        }
                    }
                }, DateListErrorHandler.INSTANCE);
    }

    /**
     * Static, and only reports the error; pageNo and the adapter stay unchanged, and the spinner
     * is still cleared by doFinally.
     */
    static void handleGetDateListError(ErrorInfo error) throws Exception {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreateView and onResume.
        EventBus.getDefault().unregister(this);
    }
}
