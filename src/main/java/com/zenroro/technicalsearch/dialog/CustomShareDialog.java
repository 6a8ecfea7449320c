/*
 * Bottom sheet offering two share targets and a close control, each forwarded to
 * CustomShareDialogListener; the dialog does no sharing itself. onCreate inflates the layout and
 * wires the three views, then initEvent stretches the window across the bottom of the screen.
 * Clicks have an effect only once a listener is given, through the constructor that takes one or
 * through setmCustomShareDialogListener.
 */
package com.zenroro.technicalsearch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class CustomShareDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mWxTimelineLl;
    private LinearLayout mWxSessionLl;
    private TextView mCloseTv;
    private CustomShareDialogListener mCustomShareDialogListener;

    public CustomShareDialog(@NonNull Context context) {
        super(context);
    }

    public CustomShareDialogListener getmCustomShareDialogListener() {
        return mCustomShareDialogListener;
    }

    public void setmCustomShareDialogListener(CustomShareDialogListener mCustomShareDialogListener) {
        this.mCustomShareDialogListener = mCustomShareDialogListener;
    }

    public CustomShareDialog(@NonNull Context context, CustomShareDialogListener customShareDialogListener) {
        // Uses the TableDialog style, like CustomSelectDialog; the one-argument constructor keeps
        // the default theme.
        super(context, R.style.TableDialog);
        this.mCustomShareDialogListener = customShareDialogListener;
    }

    public CustomShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mWxTimelineLl = findViewById(R.id.wechattimeline);
        mWxSessionLl = findViewById(R.id.wechatsession);
        mCloseTv = findViewById(R.id.share_close);

        mWxTimelineLl.setOnClickListener(this);
        mWxSessionLl.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
        // Called last, once the views are wired, to set the window's size and position.
        initEvent();
    }

    private void initEvent() {
        Window dialogWindow = getWindow();
        WindowManager m = scanForActivity(getContext()).getWindowManager();
        m.getDefaultDisplay();
        // Changes to these params take effect through the setAttributes call below.
        LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        this.setCancelable(true);
        // The back key still cancels, but taps outside the dialog do not, unlike
        // CustomSelectDialog.
        this.setCanceledOnTouchOutside(false);

    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. For example, a wrapper
     * around an Activity returns that Activity on the second call, and a chain with no Activity
     * underneath gives null.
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Each share target maps to its own listener method, so the listener picks the
            // destination.
            case R.id.wechatsession:
                if (mCustomShareDialogListener != null)
                    mCustomShareDialogListener.sendToWxSession(this);
                break;
            case R.id.wechattimeline:
                if (mCustomShareDialogListener != null)
                    mCustomShareDialogListener.sendToWxTimeline(this);
                break;
            // The close text only notifies the listener; dismissing is left to it.
            case R.id.share_close:
                if (mCustomShareDialogListener != null)
                    mCustomShareDialogListener.close(this);
                break;
            default:
                break;
        }
    }

    public interface CustomShareDialogListener {

        void sendToWxSession(CustomShareDialog customShareDialog);

        void sendToWxTimeline(CustomShareDialog customShareDialog);

        void close(CustomShareDialog customShareDialog);
    }
}
