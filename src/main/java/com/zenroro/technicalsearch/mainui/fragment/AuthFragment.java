/*
 * Shows one uploader's profile header above a 3-column grid of their projects that pages as the
 * user scrolls. The uploader's id comes from the "userId" argument, and creating the view runs
 * onRefresh, which sends two independent requests: one for the author info and one for the first
 * page of projects. Every response is AES-decrypted using the first 16 characters of the stored
 * "user_secretkey" and then parsed with Gson. The shared pageNo counter is reset to 1 when a
 * refresh succeeds, raised before each load-more request and lowered again if that request fails.
 * The back icon and the back key both move the host DetailActivity's pager to page 0.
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

public class AuthFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRecyclerView;
    private ImageView headImgIv;
    private TextView userNameTv;//用户昵称
    private TextView companyNameTv;//公司名称
    private TextView projectNumTv;//作品数
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AuthorProjectAdapter mAuthorProjectAdapter;
    private String userId;
    /**
     * Time of the last grid tap in milliseconds; 0 means no tap has happened yet.
     */
    private long mLastClickTime = 0;
    /**
     * Last page that was requested, counted from 1.
     */
    private int pageNo = 1;
    private int pageSize = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);
        view.findViewById(R.id.project_details_back_iv).setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.author_list);
        mSwipeRefreshLayout = view.findViewById(R.id.author_swipe_refresh_layout_list);
        // The fragment must be created with an arguments bundle holding "userId"; if there are no
        // arguments at all, getArguments() returns null.
        userId = getArguments().getString("userId");
        initRecyclerView();
        // Called directly to load the first data; the request's doFinally clears the swipe spinner
        // even though no swipe started it.
        onRefresh();
        return view;
    }

    private void initRecyclerView() {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);//给RecyclerView设置布局管理器
        mAuthorProjectAdapter = new AuthorProjectAdapter(R.layout.author_project_item); //创建RecyclerView的Adapter
        // The header is inflated without a parent and added to the adapter, so it scrolls together
        // with the grid.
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
                try{
                    //快速点击判断
                     if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        // Only logged-in users (is_login == 1) can open a project; anyone else is
                        // sent to the login screen.
                        if (SpUtils.getSharedIntData(getContext(), "is_login") == 1) {
                            AuthorBean authorBean = (AuthorBean) adapter.getItem(position);
                                Intent intent = null;
                                // Projects of type 0 open in DetailActivity, and every other type
                                // opens in LongDetailActivity.
                                if (authorBean.getType() == 0){
                                    intent = new Intent(AuthFragment.this.getActivity(), DetailActivity.class);
                                } else {
                                    intent = new Intent(AuthFragment.this.getActivity(), LongDetailActivity.class);
                                }
                                intent.putExtra("projectId", authorBean.getId());
                                intent.putExtra("userId", authorBean.getUploadUserId());
                                startActivity(intent);
                        } else {
                            startActivity(new Intent(getContext(), TCLoginActivity.class)); // 登录界面
                        }
                    }
                     // Updated on every tap, even ignored ones, so a burst of quick taps keeps
                     // pushing the 1000 ms window forward.
                     mLastClickTime = System.currentTimeMillis();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        mAuthorProjectAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mRecyclerView.setAdapter(mAuthorProjectAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Casts the host to DetailActivity, so this fragment works only inside that activity.
        if (v.getId() == R.id.project_details_back_iv) {
            ((DetailActivity) getActivity()).setViewPager(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again on every resume so the root view's key listener keeps receiving
        // the back key.
        getFocus();
    }

    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {

            // Only the key-up of BACK is handled; returning true consumes it, so the activity does
            // not also process back.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                ((DetailActivity) getActivity()).setViewPager(0);
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The two requests run in parallel, and each one shows and closes the progress dialog on
        // its own.
        getUserInfo();
        getDateList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, so right after a refresh (pageNo 1) this asks for page 2.
        pageNo++;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uploadUserId", userId);
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        HashSet<String> parmSet = new HashSet<>();
        Map<String, String> params = EncryptUtils.paramsSign(this.getActivity(), paramsMap, parmSet);
        RxHttp.get(Url.GET_AUTHOR_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())//指定下游在主线程
                .doOnSubscribe(disposable -> { })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(this))//感知生命周期，并在主线程回调
                .subscribe(
                        //成功回调
                        s -> {
                            // The first 16 characters of the stored secret serve as both the AES
                            // key and the IV; substring throws if the stored string is shorter
                            // than 16 characters.
                            String key = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0,16);
                            String strData = EncryptUtils.decryptByAES128(s, key, key);
                            List<AuthorBean> data = new Gson().fromJson(strData, new TypeToken<List<AuthorBean>>() {
                            }.getType());
                            // A null or empty page calls loadMoreEnd, which stops further
                            // load-more calls; a non-empty page is appended and paging continues.
                            if (data != null && data.size() > 0) {
                                mAuthorProjectAdapter.addData(data);
                                mAuthorProjectAdapter.loadMoreComplete();
                            } else {
                                mAuthorProjectAdapter.loadMoreEnd();
                            }
                        },
                        //失败回调
                        new AuthFragmentLoadMoreError(this));
    }

    /**
     * Undoes the increment from onLoadMoreRequested so a retry asks for the same page: if page 3
     * fails, pageNo returns to 2, and the retry raises it to 3 again.
     */
    void onLoadMoreError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
        pageNo--;
        // loadMoreFail leaves the list's load-more footer in its failed state so the user can
        // retry.
        mAuthorProjectAdapter.loadMoreFail();
    }

    private void getDateList() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uploadUserId", userId);
        // A refresh always asks for page 1, but pageNo itself is reset only when that request
        // succeeds.
        paramsMap.put("pageNo", 1);
        paramsMap.put("pageSize", pageSize);
        HashSet<String> parmSet = new HashSet<>();
        Map<String, String> params = EncryptUtils.paramsSign(this.getActivity(), paramsMap, parmSet);

        RxHttp.get(Url.GET_AUTHOR_PROJECT_LIST)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())//指定下游在主线程
                .doOnSubscribe(disposable -> ProgressUtil.show(getContext()))
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    mSwipeRefreshLayout.setRefreshing(false);
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))//感知生命周期，并在主线程回调
                .subscribe(
                        //成功回调
                        s -> {
                            // Resetting here means the next load-more request asks for page 2.
                            pageNo = 1;
                            String key = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0,16);
                            String strData = EncryptUtils.decryptByAES128(s, key, key);
                            List<AuthorBean> data = new Gson().fromJson(strData, new TypeToken<List<AuthorBean>>() {
                            }.getType());
                            if (data != null && data.size() > 0) {
                                // setNewData replaces the whole list rather than appending, which
                                // discards any pages loaded before the refresh.
                                mAuthorProjectAdapter.setNewData(data);
                                mAuthorProjectAdapter.loadMoreComplete();
                            }  else {
                                // When the result is empty, an empty view filling the list is set,
                                // and the old rows are replaced with the empty result.
                                View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
                                emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                mAuthorProjectAdapter.setEmptyView(emptyView);
                                mAuthorProjectAdapter.setNewData(data);
                                mAuthorProjectAdapter.loadMoreComplete();
                            }
                        },
                        //失败回调
                        AuthFragmentGetDateListError.INSTANCE);
    }

    /**
     * Static, so it cannot touch the fragment's views; the spinner and dialog are already cleared
     * by doFinally.
     */
    static void onGetDateListError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only the uploader's id is sent here; author info has no paging.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uploadUserId", userId);
        HashSet<String> parmSet = new HashSet<>();
        Map<String, String> params = EncryptUtils.paramsSign(this.getActivity(), paramsMap, parmSet);
        RxHttp.get(Url.GET_AUTHOR_INFO)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())//指定下游在主线程
                .doOnSubscribe(disposable -> {
                    ProgressUtil.show(getContext());
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))//感知生命周期，并在主线程回调
                .subscribe(
                        //成功回调
                        s -> {
                            String key = SpUtils.getSharedStringData(getActivity(), "user_secretkey").substring(0,16);
                            String strData = EncryptUtils.decryptByAES128(s, key, key);
                            // Parsed as a single object, unlike the project list, which is parsed
                            // as a list of AuthorBean.
                            AuthorInfoBean bean = GsonUtil.fromJson(strData, AuthorInfoBean.class);
                            ImageLoaderUtil.displayCirice(getActivity(), headImgIv, bean.getImgHead());
                            userNameTv.setText(""+bean.getName());
                            companyNameTv.setText(""+bean.getCompanyInfo());
                            // The project count is shown after the prefix "作品 ", for example "作品
                            // 12".
                            projectNumTv.setText("作品 " + bean.getProjectNum());
                        },
                        //失败回调
                        AuthFragmentGetUserInfoError.INSTANCE);

    }

    /**
     * Only shows and logs the error; the header fields keep whatever they showed before.
     */
    static void onGetUserInfoError(ErrorInfo error) {
        ToastUtil.toastShortMessage(error.getErrorMsg());
        Log.e("login", "请求失败");
    }


}
