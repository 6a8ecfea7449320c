/*
 * Home screen fragment that fetches all classifications with a signed HTTP GET and decrypts the
 * AES response with a key cut from the stored user secret. It then builds one HomeClassifyFragment
 * page per classification, behind a leading "全部" page with an empty classifyId. The pages feed a
 * ViewPager through AllPageAdapter, and the SlidingTabLayout is linked to that ViewPager. The
 * search field and the message icon open their screens only when the stored is_login value equals
 * 1; otherwise they open the login screen.
 */
package com.zenroro.technicalsearch.mainui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.login.TCLoginActivity;
import com.zenroro.technicalsearch.mainui.SearchActivity;
import com.zenroro.technicalsearch.mainui.bean.ClassifyBean;
import com.zenroro.technicalsearch.mainui.message.MyMessageActivity;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.flyco.tablayout2.SlidingTabLayout;
import com.flyco.tablayout2.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class TCUGCListFragment extends Fragment implements OnTabSelectListener {

    private static final String TAG = "TCUGCListFragment";
    public static final int START_LIVE_PLAY = 100;
    /**
     * Pages backing the ViewPager; each successful classification load clears and refills this
     * list, so the adapter only ever holds the latest set.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private SlidingTabLayout mSlidingTablayout;
    private ImageView mMessageIv;
    private ViewPager mViewPage;

    public TCUGCListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);
        view.findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored is_login value other than exactly 1 sends the user to login instead
                // of search.
                if (SpUtils.getSharedIntData(getContext(), "is_login")==1){
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }else{
                    startActivity(new Intent(getContext(), TCLoginActivity.class));
                }
            }
        });

        mMessageIv = view.findViewById(R.id.message_icon);
        mSlidingTablayout = view.findViewById(R.id.classify_ly);
        mViewPage = view.findViewById(R.id.classify_vp);
        // The request runs asynchronously and fills the tabs later, so the pager and tab layout
        // must already be found before this call.
        initTablayout();
        // Both listener callbacks below are empty, so tab selection is driven by the ViewPager
        // link alone.
        mSlidingTablayout.setOnTabSelectListener(this);
        //消息界面
        mMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SpUtils.getSharedIntData(getContext(), "is_login")==1){
                    Intent intent=new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getContext(), TCLoginActivity.class));
                }
            }
        });

        return view;
    }

    /**
     * 初始化TabLayout
     */
    private void initTablayout() {
        Map<String, Object> map = new HashMap<>();
        //参数签名
        Map<String, Object> params = EncryptUtils.paramsSign(getActivity(),map,new HashSet<String>());
        RxHttp.get(Url.GET_ALL_CLASSIFY)
                .addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {
                    Log.e("login", "请求完成");
                })
                .as(RxLife.asOnMain(TCUGCListFragment.this))
                .subscribe(s -> {
                    // The first 16 characters of the stored secret serve as both AES-128 key and
                    // IV; a secret shorter than 16 characters makes substring throw.
                    String key = SpUtils.getSharedStringData(getContext(), "user_secretkey").substring(0, 16);
                    String decrypt = EncryptUtils.decryptByAES128(s, key, key);

                    // The decrypted text must be a JSON array of ClassifyBean objects, kept in
                    // server order.
                    List<ClassifyBean> list = new Gson().fromJson(decrypt, new TypeToken<List<ClassifyBean>>() {
                    }.getType());
                    mFragments.clear();
                    List<String> titles = new ArrayList<>();
                    //全部
                    HomeClassifyFragment fragment = HomeClassifyFragment.getInstance();
                    Bundle bundle = new Bundle();
                    titles.add("全部");
                    bundle.putString("classifyId", "");
                    bundle.putString("title", "全部");
                    fragment.setArguments(bundle);
                    mFragments.add(fragment);

                    // With three classifications the pager ends up with four pages, titled 全部
                    // followed by the three names, each page receiving its id and title through
                    // arguments.
                    for (ClassifyBean classify : list) {
                        HomeClassifyFragment classifyFragment = HomeClassifyFragment.getInstance();
                        Bundle classifyBundle = new Bundle();
                        titles.add(classify.getName());
                        classifyBundle.putString("classifyId", classify.getId());
                        classifyBundle.putString("title", classify.getName());
                        classifyFragment.setArguments(classifyBundle);
                        mFragments.add(classifyFragment);
                    }
                    String[] titleArray = new String[titles.size()];
                    titleArray = titles.toArray(titleArray);
                    mViewPage.setAdapter(new AllPageAdapter(getChildFragmentManager(), mFragments, titleArray));
                    mSlidingTablayout.setViewPager(mViewPage, titleArray);
                    // Moving to page 1 and back to 0 makes the pager report a change to page 0
                    // even though it starts there; ViewPager clamps the index when only the 全部
                    // page exists.
                    mViewPage.setCurrentItem(1);
                    mViewPage.setCurrentItem(0);
                }, (OnError) info -> {
                    // On failure the existing pages are left unchanged, and the user sees only a
                    // short toast with the error message.
                    ToastUtil.toastShortMessage(info.getErrorMsg());
                    Log.e("login", "请求失败");
                });
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
