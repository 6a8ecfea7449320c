/*
 * Hosts a two-page ViewPager for a long project: page 0 is ProjectLongDetailsFragment and page 1
 * AuthLongFragment. Both get one Bundle with the projectId and userId extras from the launching
 * Intent; AuthLongFragment reads userId from it and calls setViewPager(0) on back or from its back
 * icon.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zenroro.technicalsearch.R;

import java.util.ArrayList;
import java.util.List;

public class LongDetailActivity extends FragmentActivity {

    private ViewPager viewPager;

    /**
     * Public so child fragments can switch pages; AuthLongFragment casts its activity to this
     * class to call it with 0.
     */
    public void setViewPager(int position) {
        viewPager.setCurrentItem(position);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        viewPager = findViewById(R.id.classify_vp);
        /**
         控制fragment的切换
         * */
        List<Fragment> fragments = new ArrayList<>();
        String projectId = getIntent().getStringExtra("projectId");
        String userId = getIntent().getStringExtra("userId");
        ProjectLongDetailsFragment projectLongDetailsFragment = new ProjectLongDetailsFragment();
        // Unlike DetailActivity, no type is added, only the two ids.
        Bundle b = new Bundle();
        b.putString("projectId", projectId);
        b.putString("userId", userId);
        projectLongDetailsFragment.setArguments(b);
        fragments.add(projectLongDetailsFragment);
        /**
         * 添加作者界面
         * */
        AuthLongFragment authLongFragment = new AuthLongFragment();
        authLongFragment.setArguments(b);
        fragments.add(authLongFragment);

        //数据适配器
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        //监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
