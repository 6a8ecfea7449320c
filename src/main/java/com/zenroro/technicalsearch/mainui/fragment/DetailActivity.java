/*
 * Hosts a two-page ViewPager for a project: page 0 is ProjectDetailsFragment and page 1
 * AuthFragment. Both fragments get the same Bundle, holding the projectId and userId extras from
 * the launching Intent plus type 1, and child pages call setViewPager to switch between them.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zenroro.technicalsearch.R;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends FragmentActivity {

    private ViewPager viewPager;


    /**
     * 切换到指定的页面
     */
    public void setViewPager(int position) {
        // Position 0 is project details and 1 the author page; the list given to the adapter has
        // exactly these 2 entries.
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
        /**
         * 项目id
         */
        String projectId = getIntent().getStringExtra("projectId");
        String userId = getIntent().getStringExtra("userId");

        /**
         * 添加项目详情界面
         * */
        ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment();
        // One Bundle serves both fragments, so the author page also receives type 1.
        Bundle b = new Bundle();
        b.putString("projectId", projectId);
        b.putString("userId", userId);
        b.putInt("type",1);
        projectDetailsFragment.setArguments(b);
        fragments.add(projectDetailsFragment);
        /**
         * 添加作者界面
         * */
        AuthFragment authFragment = new AuthFragment();
        authFragment.setArguments(b);
        fragments.add(authFragment);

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
