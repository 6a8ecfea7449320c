/*
 * Shows a paged list of collection entries fetched from Url.MY_COLLECTION_LIST. onCreate builds
 * the views and adapter, then calls onRefresh, which loads page 1 and replaces the adapter's data.
 * Scrolling to the end calls onLoadMoreRequested, which fetches the next page and appends it. Both
 * requests sign their pageNo and pageSize with EncryptUtils, decrypt the string reply with a key
 * read from shared preferences, and parse it with Gson into MyCollectionBean lists. pageNo is the
 * state the two paths share, and tapping a row opens one of two detail screens.
 */
package com.zenroro.technicalsearch.mine.mycollection;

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

public class MyCollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView mBackIv;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyCollectionAdapter mMyCollectionAdapter;
    private RelativeLayout mEmptyRl;
    /**
     * Time of the last accepted or ignored item tap, in milliseconds; 0 means no tap yet, so the
     * first tap always passes the one-second check.
     */
    private long mLastClickTime = 0;
    private int count = 0;
    private int loadMoreCount = 0;
    /**
     * Last page successfully requested; a refresh resets it to 1, load-more moves it forward.
     */
    private int pageNo = 1; // 页码
    private int pageSize =20; // 每页总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        //在创建页面之前把布局交给屏幕适配绘制
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mBackIv = (ImageView) findViewById(R.id.mycollection_back_iv);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.mycollection_recyclerview);
        mSwipeRefreshLayout  = (SwipeRefreshLayout)findViewById(R.id.mycollection_swipe_refresh_layout_list);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyRl = (RelativeLayout) findViewById(R.id.collection_empty_rl);
        initVideoListView();
        // Called directly so the first page loads when the screen opens, without waiting for a
        // swipe.
        onRefresh();
    }

    private void initVideoListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mMyCollectionAdapter = new MyCollectionAdapter(R.layout.item_mycollection);
        // Inflated with a null parent, so its layout params are set by hand to fill the list area
        // when the adapter has no rows.
        View startView = getLayoutInflater().inflate(R.layout.empty_view, null);
        startView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMyCollectionAdapter.setEmptyView(startView);
        mMyCollectionAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMyCollectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                try {
                    // Debounce: taps at 5000 ms and 5600 ms open only one screen, because 600 is
                    // not over 1000; the time is stored even for ignored taps, so steady rapid
                    // tapping stays blocked.
                    if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        MyCollectionBean collectionBean = (MyCollectionBean) adapter.getData().get(position);
                        // Type 0 opens DetailActivity, and any other value opens
                        // LongDetailActivity; both get the same two extras.
                        if (collectionBean.getType() == 0){
                            intent = new Intent(MyCollectionActivity.this, DetailActivity.class);
                        }else {
                            intent = new Intent(MyCollectionActivity.this, LongDetailActivity.class);
                        }
                        intent.putExtra("projectId", collectionBean.getId());
                        intent.putExtra("userId", collectionBean.getUploadUserId());
                        startActivity(intent);
                    }
                    mLastClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Binds load-more to this RecyclerView so the adapter calls onLoadMoreRequested when the
        // last row comes into view.
        mMyCollectionAdapter.setOnLoadMoreListener(MyCollectionActivity.this, mRecyclerView);
        mRecyclerView.setAdapter(mMyCollectionAdapter);

    }

    @Override
    public void onRefresh() {
        getDateList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so the page asked for is the one after the last loaded;
        // the error handler undoes it.
        pageNo++;
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        Set<String> whiteParamsSet = new HashSet<>();
        // An empty set is passed as the white-list, so every parameter goes through paramsSign.
        Map<String, String> sign = EncryptUtils.paramsSign(MyCollectionActivity.this, map, whiteParamsSet);
        RxHttp.get(Url.MY_COLLECTION_LIST)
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
                    //获取秘钥
                    String userKey = SpUtils.getSharedStringData(MyCollectionActivity.this, "user_secretkey");
                    // The stored secret must have at least 16 characters, or substring throws;
                    // those 16 characters are passed as both the key and the IV below.
                    userKey = userKey.substring(0, 16);
                    //用秘钥解密数据
                    String json = EncryptUtils.decryptByAES128(s, userKey, userKey);
                    Gson gson = new Gson();
                    List<MyCollectionBean> myCollectionBeans = gson.fromJson(json, new TypeToken<List<MyCollectionBean>>() {
                    }.getType());
                    // An empty or unparsable page ends paging with loadMoreEnd, so no further
                    // load-more requests are made.
                    if (myCollectionBeans!=null&&myCollectionBeans.size()>0){
                        mMyCollectionAdapter.addData(myCollectionBeans);
                        mMyCollectionAdapter.loadMoreComplete();
                    }else {
                        mMyCollectionAdapter.loadMoreEnd();
                    }
                }, (OnError) info -> {
                    ToastUtil.toastShortMessage(info.getErrorMsg());
                    Log.e("login", "请求失败");
                    // Rolls the page back, so after a failure on page 3 the retry asks for page 3
                    // again instead of skipping to 4.
                    pageNo--;
                    mMyCollectionAdapter.loadMoreFail();  // 加载失败，上拉继续加载

                });

    }
    private void getDateList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",1);
        map.put("pageSize",pageSize);
        Set<String> whiteParamsSet = new HashSet<>();
        Map<String, String> sign = EncryptUtils.paramsSign(MyCollectionActivity.this, map, whiteParamsSet);
        RxHttp.get(Url.MY_COLLECTION_LIST)
                .addAll(sign)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The blocking progress dialog is shown only for a refresh, not for load-more.
                    ProgressUtil.show(MyCollectionActivity.this);
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                    // Runs on success and on failure, so the swipe spinner and dialog always
                    // close.
                    mSwipeRefreshLayout.setRefreshing(false);
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // Reset only on success; a failed refresh leaves pageNo and the current rows
                    // as they were.
                    pageNo = 1;
                    //获取秘钥
                    String userKey = SpUtils.getSharedStringData(MyCollectionActivity.this, "user_secretkey");
                    userKey = userKey.substring(0, 16);
                    //用秘钥解密数据
                    String json = EncryptUtils.decryptByAES128(s, userKey, userKey);
                    Gson gson = new Gson();
                    List<MyCollectionBean> myCollectionBeans = gson.fromJson(json, new TypeToken<List<MyCollectionBean>>() {
                    }.getType());
                   // Both branches replace the whole list and mark loading complete, so an empty
                   // reply clears the rows shown before.
                   if (myCollectionBeans!=null&&myCollectionBeans.size()>0){
                       mMyCollectionAdapter.setNewData(myCollectionBeans);
                       mMyCollectionAdapter.loadMoreComplete();
                   }else {
                       mMyCollectionAdapter.setNewData(myCollectionBeans);
                       mMyCollectionAdapter.loadMoreComplete();
                   }


                }, (OnError) info -> {
                    ToastUtil.toastShortMessage(info.getErrorMsg());
                    Log.e("login", "请求失败");

                });

    }

}
