// Stand-in for FlycoTabLayout's SlidingTabLayout (the app's copy lives in package tablayout2): a scrolling
// strip of title tabs over a ViewPager with an indicator under the selected one.
package com.flyco.tablayout2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout2.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_SELECT_COLOR = Color.parseColor("#111111");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#666666");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private float mCurrentPositionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The attribute set goes only to the superclass. The library reads its tl_ attributes for
        // colours, text size, padding and indicator, which this stub fixes in code.
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(TEXT_SELECT_COLOR);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        // The library throws IllegalStateException when the ViewPager or its adapter is null, when
        // titles is null or empty, or when the number of titles differs from the page count. This
        // stub makes none of those checks.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) (15 * mDensity);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = vp.getCurrentItem();
        updateTabSelection();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == mCurrentTab ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            tab.getPaint().setFakeBoldText(i == mCurrentTab);
        }
        scrollToCurrentTab();
        invalidate();
    }

    /** Keeps the selected tab in view, centred when the strip is wider than the screen. */
    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            int offset = (int) (mCurrentPositionOffset * tab.getWidth());
            smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - 2 * mDensity, right - inset, getHeight(), mIndicatorPaint);
    }
}
