/*
 * Shows an uploader's profile header above a paged three-column grid of their projects, as the
 * second page of LongDetailActivity. onCreateView reads the uploader id from the arguments, builds
 * the grid and calls onRefresh, which fetches the profile and the first page. Reaching the end of
 * the grid triggers onLoadMoreRequested for the next page, and pageNo is the counter these paths
 * share. Each response is decrypted with the stored user key before Gson parses it. Tapping a
 * project opens a detail screen chosen by its type, or the login screen when logged out, and back
 * returns the ViewPager to page 0.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.CustomLoadMoreView;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class AuthLongFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView headImgIv;
    private TextView userNameTv;
    private TextView companyNameTv;
    private TextView projectNumTv;
    /**
     * Uploader id from the "userId" argument, sent as uploadUserId in every request.
     */
    private String userId;
    private AuthorProjectAdapter mAuthorProjectAdapter;
    /**
     * Time in ms of the last grid tap, 0 until the first tap; used to drop taps that come within
     * 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Last page requested: getDateList sets it to 1 on success, onLoadMoreRequested raises it
     * before asking, and onLoadMoreError lowers it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);
        view.findViewById(R.id.project_details_back_iv).setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.author_list);
        mSwipeRefreshLayout = view.findViewById(R.id.author_swipe_refresh_layout_list);
        // getArguments() must be non-null here; LongDetailActivity sets a Bundle holding userId
        // before it adds this fragment.
        userId = getArguments().getString("userId");

        // The adapter and header views must exist before onRefresh, because the responses write
        // into them.
        initRecyclerView();
        onRefresh();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_details_back_iv:
                ((LongDetailActivity) getActivity()).setViewPager(0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }

    //Fragment获得焦点
    private void getFocus() {
        // The view must be focusable in touch mode and hold focus to receive key events, or the
        // back handling below never runs.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only key-up is handled: back on release switches to page 0 and is consumed so the
            // activity stays open, while every other key falls through.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((LongDetailActivity) getActivity()).setViewPager(0);
                    return true;
                }
            }
            return false;
        });
    }

    private void initRecyclerView() {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAuthorProjectAdapter = new AuthorProjectAdapter(R.layout.author_project_item);
        // The header is inflated without a parent and handed to the adapter as a header row; its
        // views are kept in fields for getUserInfo to fill.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_auth_head, null);
        headImgIv = headView.findViewById(R.id.iv_ui_head);
        userNameTv = headView.findViewById(R.id.tv_ui_user_name);
        companyNameTv = headView.findViewById(R.id.tv_ui_company_name);
        projectNumTv = headView.findViewById(R.id.author_project_num_tv);
        mAuthorProjectAdapter.addHeaderView(headView);
        mAuthorProjectAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAuthorProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // A tap counts if it is the first or comes more than 1000 ms after the
                    // previous tap; the timestamp is refreshed after ignored taps too, so taps 600
                    // ms apart are all dropped after the first.
                    if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        // Logged-in state is the int 1 under is_login; any other value sends the
                        // user to the login screen.
                        if (1 == SpUtils.getSharedIntData(getContext(), "is_login")) {
                            AuthorBean authorBean = (AuthorBean) adapter.getItem(position);
                            Intent intent;
                            // Type 0 opens DetailActivity and any other type LongDetailActivity;
                            // both read the projectId and userId extras.
                            if(authorBean.getType() == 0){
                                intent = new Intent(getActivity(), DetailActivity.class);
                            }else{
                                intent = new Intent(getActivity(), LongDetailActivity.class);
                            }
                            intent.putExtra("projectId", authorBean.getId());
                            intent.putExtra("userId", authorBean.getUploadUserId());
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getContext(), TCLoginActivity.class));
                        }
                    }
                    mLastClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Makes this fragment the load-more listener, so reaching the end of mRecyclerView calls
        // onLoadMoreRequested.
        mAuthorProjectAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAuthorProjectAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The two requests are started one after the other and neither waits for the other's
        // result.
        getUserInfo();
        getDateList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so the server gets the next page, e.g. 1 becomes 2 after the
        // first page; onLoadMoreError undoes it.
        pageNo++;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("uploadUserId", userId);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        Map<String, String> params = EncryptUtils.paramsSign(getActivity(), paramMap, new HashSet<>());
        RxHttp.get(Url.GET_AUTHOR_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                })
                .doFinally(() -> Log.e("login", "请求完成"))
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // The same first 16 characters of the stored secret serve as key and IV; a
                    // stored value shorter than 16 throws here.
                    String secret = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0, 16);
                    String dataString = EncryptUtils.decryptByAES128(response, secret, secret);
                    List<AuthorBean> data = new Gson().fromJson(dataString, new TypeToken<List<AuthorBean>>() {
                    }.getType());
                    // A non-empty page is appended; an empty or null one tells the adapter the
                    // list has reached its end.
                    if (data != null && data.size() > 0) {
                        mAuthorProjectAdapter.addData(data);
                        mAuthorProjectAdapter.loadMoreComplete();
                    } else {
                        mAuthorProjectAdapter.loadMoreEnd();
                    }
                }, new AuthLongFragmentLoadMoreError(this));
    }

    /**
     * An instance method because it needs pageNo and the adapter: it rolls pageNo back so the next
     * load-more asks for the same page again, and puts the footer in its failed state.
     */
    void onLoadMoreError(ErrorInfo info) {
        ToastUtil.toastShortMessage(info.getErrorMsg());
        Log.e("login", "请求失败");
        pageNo--;
        mAuthorProjectAdapter.loadMoreFail();
    }

    private void getDateList() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("uploadUserId", userId);
        // Always page 1; pageNo is reset only when this succeeds, so a failed refresh keeps the
        // old counter.
        paramMap.put("pageNo", 1);
        paramMap.put("pageSize", pageSize);
        Map<String, String> params = EncryptUtils.paramsSign(getActivity(), paramMap, new HashSet<>());
        RxHttp.get(Url.GET_AUTHOR_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> ProgressUtil.show(getContext()))
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    mSwipeRefreshLayout.setRefreshing(false);
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    pageNo = 1;
                    String secret = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0, 16);
                    String dataString = EncryptUtils.decryptByAES128(response, secret, secret);
                    List<AuthorBean> data = new Gson().fromJson(dataString, new TypeToken<List<AuthorBean>>() {
                    }.getType());
                    if (data != null && data.size() > 0) {
                        // setNewData replaces the whole list, dropping the pages added by
                        // load-more.
                        mAuthorProjectAdapter.setNewData(data);
                        mAuthorProjectAdapter.loadMoreComplete();
                    } else {
                        // With no results, an empty-state view filling the list is installed
                        // before the data is replaced.
                        View notDataView = getLayoutInflater().inflate(R.layout.empty_view, null);
                        notDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mAuthorProjectAdapter.setEmptyView(notDataView);
                        mAuthorProjectAdapter.setNewData(data);
                        mAuthorProjectAdapter.loadMoreComplete();
                    }
                }, AuthLongFragmentGetDateListError.INSTANCE);
    }

    /**
     * Static because it touches no fragment state; the list stays as it was.
     */
    static void onGetDateListError(ErrorInfo info) {
        ToastUtil.toastShortMessage(info.getErrorMsg());
        Log.e("login", "请求失败");
    }

    private void getUserInfo() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("uploadUserId", userId);
        Map<String, String> params = EncryptUtils.paramsSign(getActivity(), paramMap, new HashSet<>());
        RxHttp.get(Url.GET_AUTHOR_INFO)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> ProgressUtil.show(getContext()))
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    String secret = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0, 16);
                    String dataString = EncryptUtils.decryptByAES128(response, secret, secret);
                    // The profile response is one object, unlike the project lists.
                    AuthorInfoBean data = GsonUtil.fromJson(dataString, AuthorInfoBean.class);
                    ImageLoaderUtil.displayCirice(getActivity(),headImgIv,data.getImgHead());
                    userNameTv.setText(data.getName());
                    companyNameTv.setText(data.getCompanyInfo());
                    // The project count follows a fixed label, e.g. "作品 12".
                    projectNumTv.setText("作品 "+data.getProjectNum());
                }, AuthLongFragmentGetUserInfoError.INSTANCE);
    }

    static void onGetUserInfoError(ErrorInfo info) {
        ToastUtil.toastShortMessage(info.getErrorMsg());
        Log.e("login", "请求失败");
    }
}
