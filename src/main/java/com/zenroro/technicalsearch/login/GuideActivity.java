/*
 * Shows a pager of guide images in which the entry button appears only on the last page. Tapping
 * that button stores is_first=1, opens the login screen and closes this one. The inner adapter
 * creates one ImageView for each id in imageIds, and the same array sets the page count and the
 * last-page test.
 */
package com.zenroro.technicalsearch.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.zenroro.technicalsearch.util.SpUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class GuideActivity extends BaseActivity {

    private Context mContext;
    private ViewPager vpGuide;
    /**
     * The order of the ids is the order of the pages. Adding or removing an id changes both the
     * page count and the page that shows the entry button.
     */
    private int[] imageIds = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private ImageView ivEntryApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        //屏幕适配
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        initView();
        initData();
    }

    public void initView() {
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        ivEntryApp = (ImageView) findViewById(R.id.iv_entry_app);

        GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter();
        // The adapter and listener are attached only when the layout contains the pager.
        if(vpGuide!=null){
            vpGuide.setAdapter(mPagerAdapter);
            initVpListener();
        }
    }

    /**
     * viewpager的滑动事件
     */
    private void initVpListener() {
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With three images the button shows only at index 2. Visibility changes only when
                // a page is selected, so its state on the first page comes from the layout.
                if (position == imageIds.length - 1) {

                    ivEntryApp.setVisibility(View.VISIBLE);

                } else {

                    ivEntryApp.setVisibility(View.GONE);
                }

                //进入App
                ivEntryApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The flag is saved before the login screen starts.
                        SpUtils.setSharedIntData(mContext,"is_first",1);
                        Intent intent = new Intent(mContext, TCLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initData() {

    }

    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new ImageView is created for each page. CENTER_CROP fills the page by cropping the
            // image instead of letting it look stretched.
            ImageView imageView = new ImageView(GuideActivity.this);

            //设置缩放方式
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //设置图片
            imageView.setImageResource(imageIds[position]);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)   {
            // Removes the view that instantiateItem added, so the container keeps only the pages
            // near the current one.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing the two
            // references is enough.
            return view == object;
        }
    }
}
