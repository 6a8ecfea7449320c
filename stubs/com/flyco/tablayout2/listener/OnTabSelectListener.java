// Stand-in for FlycoTabLayout's OnTabSelectListener (the app's copy lives in package tablayout2).
package com.flyco.tablayout2.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
