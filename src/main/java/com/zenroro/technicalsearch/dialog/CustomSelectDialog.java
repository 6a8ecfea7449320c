/*
 * Bottom sheet dialog where the user picks a video type (short or long) and one category from a
 * tab row, then confirms. The category list is copied at construction and turned into tabs in
 * onCreate. The selected tab's id is kept in classify, and type is toggled by the two type labels.
 * OK hands type and classify to CustomSelectDialogListener, and the close icon calls close. Only
 * the three-argument constructor supplies categories and a listener; the others leave data null,
 * which gives no tabs and a null classify.
 */
package com.zenroro.technicalsearch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.ClassifyBean;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectDialog extends Dialog implements View.OnClickListener {

    private TextView mShortVideoTv;

    private TextView mLongVideoTv;

    private TextView mOkTv;

    private ImageView mCloseIv;

    private CustomSelectDialogListener mCustomSelectDialogListener;

    private TabLayout mTabLayout;

    /**
     * Id of the selected category: set to the first item's id in initTablayout and replaced on
     * each selection; stays null when there are no categories.
     */
    private String classify;

    private List<ClassifyBean> data;

    /**
     * 视频类型  0：短视频   1：长视频
     */
    private int type = 0;

    public CustomSelectDialog(@NonNull Context context) {
        super(context);

    }

    public CustomSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * The incoming list must not be null, since addAll dereferences it; the dialog keeps its own
     * list of the same items.
     */
    public CustomSelectDialog(Context context, List<ClassifyBean> data, CustomSelectDialogListener l) {
        super(context, R.style.TableDialog);
        if (this.data == null) {
            this.data = new ArrayList<>();
            this.data.addAll(data);
        } else {
            this.data.addAll(data);
        }
        this.mCustomSelectDialogListener = l;
    }

    protected CustomSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_home_select);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());

        mShortVideoTv = findViewById(R.id.short_video_tv);
        mLongVideoTv = findViewById(R.id.long_video_tv);
        mTabLayout = findViewById(R.id.classify_tl);
        mOkTv = findViewById(R.id.ok_tv);
        mCloseIv = findViewById(R.id.home_select_cancle_iv);

        mShortVideoTv.setOnClickListener(this);
        mLongVideoTv.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        initTablayout();
        initEvent();
    }

    /**
     * Adds one tab per category, each tagged with the category id and showing a custom TextView;
     * the first tab's text is made white to mark it as the starting selection.
     */
    private void initTablayout() {
        // the first tab starts out selected
        if (data != null && data.size() > 0) {
            classify = data.get(0).getId();
        }
        for (int i = 0; data != null && i < data.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();//对于每一个Tab，而不是TabLayout
            View inflate = View.inflate(getContext(), R.layout.custom_tablayout_item, null);
            ScreenAdapterTools.getInstance().loadView((ViewGroup) inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_tabName);
            if (i == 0) {
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            tab.setTag(data.get(i).getId());
            textView.setText(data.get(i).getName());
            // Only the TextView is set as the custom view, which is why the listener below can
            // cast getCustomView to TextView.
            tab.setCustomView(textView);
            mTabLayout.addTab(tab);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Index of the tab currently shown as selected; it starts at 0 to match the first tab
            // and is used to recolor the old tab on the next selection.
            int position = 0;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: going from tab 0 to tab 2 gives tab 0 the auditing color, sets position
                // to 2, makes tab 2 white, and classify takes tab 2's tag.
                classify = (String) tab.getTag();
                TextView textViewunselect = (TextView) mTabLayout.getTabAt(position).getCustomView();
                textViewunselect.setTextColor(getContext().getResources().getColor(R.color.auditing));
                this.position = mTabLayout.getSelectedTabPosition();
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Keeps classify in step when the already selected tab is tapped again.
                classify = (String) tab.getTag();
            }
        });
    }

    /**
     * Stretches the window to full width and pins it to the bottom edge; the back key and taps
     * outside both cancel it.
     */
    private void initEvent() {
        Window dialogWindow = getWindow();
        WindowManager m = scanForActivity(getContext()).getWindowManager();
        m.getDefaultDisplay();
        LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    /**
     * Follows the ContextWrapper chain down to the hosting Activity, returning null if none is
     * found.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_video_tv:
                // Disabling the chosen label marks it as the current choice and the other label is
                // enabled again; type starts at 0 before any tap.
                type = 0;
                mShortVideoTv.setEnabled(false);
                mLongVideoTv.setEnabled(true);
                break;
            case R.id.long_video_tv:
                type = 1;
                mShortVideoTv.setEnabled(true);
                mLongVideoTv.setEnabled(false);
                break;
            case R.id.ok_tv:
                if (mCustomSelectDialogListener != null)
                    mCustomSelectDialogListener.ok(this, type, classify);
                break;
            case R.id.home_select_cancle_iv:
                if (mCustomSelectDialogListener != null)
                    mCustomSelectDialogListener.close(this);
                break;
            default:
                break;
        }
    }

    public interface CustomSelectDialogListener {

        void ok(CustomSelectDialog customSelectDialog, int type, String classify);

        void close(CustomSelectDialog customSelectDialog);
    }


}
