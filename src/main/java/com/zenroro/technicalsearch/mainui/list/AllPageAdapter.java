/*
 * Feeds a tab pager from two parallel inputs held by reference: the fragment list sets the pages
 * and their count, and the title array only labels them.
 */
package com.zenroro.technicalsearch.mainui.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages the home screen's classification fragments; title i labels fragment i.
 */
public class AllPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFragments;
    /**
     * Needs at least one title per fragment: with three fragments and two titles, getPageTitle(2)
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] mTitles;

    public AllPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
