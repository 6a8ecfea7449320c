/*
 * Wraps PopupWindow so that on Android 7.0 (API 24) and later a drop-down popup with a fixed or
 * match-parent height is cut down to the room between the anchor's bottom edge and the bottom of
 * the screen, less the navigation bar. showAsDropDown measures that room through getContentHeight,
 * which subtracts getCurrentNavigationBarHeight from getScreenHeight. The bar height only counts
 * when checkDeviceHasNavigationBar and isNavigationBarVisible both report a bar. Every show path
 * ends in showCompatSuper, which picks the superclass overload that the running API level
 * supports. A height written by setHeight stays on the popup, so later shows start from the
 * reduced value.
 */
package com.zenroro.technicalsearch.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * 7.0以上兼容显示适配
 */
public class PopupWindowCompat extends PopupWindow {
    
    public PopupWindowCompat(Context context) {
        super(context);
    }
    
    public PopupWindowCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PopupWindowCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public PopupWindowCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    public PopupWindowCompat() {
        super();
    }
    
    public PopupWindowCompat(View contentView) {
        super(contentView);
    }
    
    public PopupWindowCompat(int width, int height) {
        super(width, height);
    }
    
    public PopupWindowCompat(View contentView, int width, int height) {
        super(contentView, width, height);
    }
    
    public PopupWindowCompat(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
    
    /**
     * 重写showAsDropDown
     *
     * @param anchor
     * @param xoff
     * @param yoff
     * @param gravity
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Older versions and WRAP_CONTENT (-2) heights go straight to showCompatSuper;
        // MATCH_PARENT (-1) and fixed pixel heights go on to the room check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (this.getHeight() != WindowManager.LayoutParams.WRAP_CONTENT) {//特别主要
                // The screen measurements need an Activity, so a content view built from any other
                // context is shown without changing its height.
                if (getContentView().getContext() instanceof Activity) {
                    int height = getContentHeight((Activity) getContentView().getContext());
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    // Room below the anchor in screen pixels. For example, content height 2210,
                    // anchor top at y 300, anchor height 100 and yoff 20 give 2210 - 300 - 100 -
                    // 20 = 1790.
                    int availableHeight = height - location[1] - anchor.getHeight() - yoff;
                    
                    // A positive height that already fits is kept. MATCH_PARENT (-1), zero, or a
                    // height of 1790 or more in the example above is replaced by the available
                    // room before showing.
                    if (this.getHeight() > 0 && this.getHeight() < availableHeight) {
                        showCompatSuper(anchor, xoff, yoff, gravity);
                    } else {
                        setHeight(availableHeight);
                        showCompatSuper(anchor, xoff, yoff, gravity);
                    }
                } else {
                    showCompatSuper(anchor, xoff, yoff, gravity);
                }
            } else {
                showCompatSuper(anchor, xoff, yoff, gravity);
            }
        } else {
            showCompatSuper(anchor, xoff, yoff, gravity);
        }
    }
    
    
    /**
     * API 19 and above take the gravity overload; on older versions gravity is dropped and the
     * popup is placed with the superclass default.
     */
    private void showCompatSuper(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
    
    /**
     * 获取屏幕高度 去除底部导航栏
     *
     * @param activity
     * @return
     */
    public int getContentHeight(Activity activity) {
        // Full physical height including system bars, minus the navigation bar height when a bar
        // is shown; this is the lowest screen row a drop-down may reach.
        return getScreenHeight(activity) - getCurrentNavigationBarHeight(activity);
    }
    
    /**
     * 底部导航栏高度
     *
     * @param activity
     * @return
     */
    public int getCurrentNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        
        // Orientation picks between the platform's portrait and landscape dimension names.
        // getIdentifier returns 0 when the name is not defined, and that makes this method return
        // 0.
        String key = isPortrait(activity) ? "navigation_bar_height" : "navigation_bar_height_landscape";
        
        int resourceId = resources.getIdentifier(key, "dimen", "android");
        // The bar height counts only if the resource exists, the device reports a bar and the bar
        // is visible now; otherwise the result is 0.
        if (resourceId > 0 && checkDeviceHasNavigationBar(activity) && isNavigationBarVisible(activity)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    
    /**
     * 屏幕方向是否为竖屏
     *
     * @param context
     * @return
     */
    public boolean isPortrait(Context context) {
        // Any orientation other than portrait, including landscape and undefined, returns false,
        // which selects the landscape dimension name.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }
    
    /**
     * 检查设备是否含有底部导航栏
     *
     * @param activity
     * @return
     */
    private boolean checkDeviceHasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        
        // On API 17+ a bar is inferred when the real display is larger than the size given to the
        // app in either direction, e.g. real height 2340 against app height 2210.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dmRealMetrics = new DisplayMetrics();
            display.getRealMetrics(dmRealMetrics);
            int realHeight = dmRealMetrics.heightPixels;
            int realWidth = dmRealMetrics.widthPixels;
            
            
            DisplayMetrics dmMetrics = new DisplayMetrics();
            display.getMetrics(dmMetrics);
            int height = dmMetrics.heightPixels;
            int width = dmMetrics.widthPixels;
            
            if (realWidth - width > 0 || realHeight - height> 0) {
                hasNavigationBar = true;
            }
        } else {
            
            Resources resources = activity.getResources();
            // Before API 17 the framework boolean resource gives the starting value. The system
            // property read by reflection then overrides it: "1" means no bar and "0" means a bar.
            // Any other value, or a reflection failure, leaves the resource value.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            
            hasNavigationBar = false;
            if (id > 0) {
                hasNavigationBar = resources.getBoolean(id);
            }
            
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class);
                String mainKeys = (String) method.invoke(clazz, "qemu.hw.mainkeys");
                if ("1".equals(mainKeys)) {
                    hasNavigationBar = false;
                } else if ("0".equals(mainKeys)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {
                
            }
        }
        
        return hasNavigationBar;
    }
    
    /**
     * 底部导航栏是否显示
     *
     * @param activity
     * @return
     */
    private boolean isNavigationBarVisible(Activity activity) {
        boolean isVisible = false;
        // Before API 17 this always reports false, so getCurrentNavigationBarHeight returns 0
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            View decorView = activity.getWindow().getDecorView();
            int orientation = activity.getResources().getConfiguration().orientation;
            // In landscape the widths are compared: a content view narrower than the real display
            // width is taken as a visible bar.
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                View contentView = decorView.findViewById(android.R.id.content);
                if (realSize.x == contentView.getWidth()) {
                    isVisible = false;
                } else {
                    isVisible = true;
                }
            } else {
                // In portrait the visible display frame ends above the real bottom edge while the
                // bar shows; equal values mean it is hidden.
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                if (realSize.y == rect.bottom) {
                    isVisible = false;
                } else {
                    isVisible = true;
                }
            }
        }
        return isVisible;
    }
    
    
    /**
     * 获取手机屏幕真实高度(包含底部导航栏)
     *
     * @param activity
     * @return
     */
    public int getScreenHeight(Activity activity) {
        
        // Returns 0 for a null activity, and also when the reflective lookup below fails.
        if (activity == null) return 0;
        
        int measuredHeight = 0;
        
        Display display = activity.getWindowManager().getDefaultDisplay();
        // API 17+ reads the full physical height including status and navigation bars. Earlier
        // versions call a hidden Display getter by reflection, since getRealMetrics is not there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取包括状态导航栏
            display.getRealMetrics(dm);
            measuredHeight = dm.heightPixels;
        } else {
            try {
                //getRealMetrics 4.2已添加  暂时用反射处理
                Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                measuredHeight = (Integer) mGetRawHeight.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return measuredHeight;
    }
    
    
}
