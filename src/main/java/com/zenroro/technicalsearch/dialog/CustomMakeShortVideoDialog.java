/*
 * Prompt dialog telling the user that a required item is still not filled in, with an OK button
 * and a close icon reported through CustomMakeShortVideoDialogListener. The item's label comes
 * from flagName at construction. onCreate builds the message from it once, so the label must be
 * given before the dialog is first shown. The dialog never dismisses itself; the listener gets the
 * dialog instance to do that.
 */
package com.zenroro.technicalsearch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class CustomMakeShortVideoDialog extends Dialog implements View.OnClickListener {
    private CustomMakeShortVideoDialogListener mCustomMakeShortVideoDialogListener;
    /**
     * Label placed in front of the fixed message; only the three-argument constructor sets it.
     */
    private String flagName;
    private ImageView mCloseIv;
    private Button mOkBtn;
    private TextView mContentTv;

    /**
     * Returns the same listener that setmCustomMakeShortVideoDialogListener writes.
     */
    public CustomMakeShortVideoDialogListener getmDialogListener() {
        return mCustomMakeShortVideoDialogListener;
    }

    public void setmCustomMakeShortVideoDialogListener(CustomMakeShortVideoDialogListener mCustomMakeShortVideoDialogListener) {
        this.mCustomMakeShortVideoDialogListener = mCustomMakeShortVideoDialogListener;
    }

    public CustomMakeShortVideoDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomMakeShortVideoDialog(Context context, String flagName, CustomMakeShortVideoDialogListener mCustomMakeShortVideoDialogListener) {
        super(context, R.style.CustomDialog);
        this.flagName = flagName;
        this.mCustomMakeShortVideoDialogListener = mCustomMakeShortVideoDialogListener;
    }

    public CustomMakeShortVideoDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomMakeShortVideoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_make_short_video);
        // Must follow setContentView so the screen adapter sees the inflated views.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mOkBtn = findViewById(R.id.dialog_make_short_video_ok_btn);
        mCloseIv = findViewById(R.id.dialog_make_short_video_cancle_iv);
        mContentTv = findViewById(R.id.dialog_make_short_video_content_tv);
        // A null or zero-length flagName, as left by the one- and two-argument constructors, shows
        // the generic message; otherwise flagName is put directly before the fixed suffix.
        if (StringUtils.isEmpty(flagName)) {
            mContentTv.setText("为必填项，还没有填写完成，请填写");
        } else {
            mContentTv.setText(flagName + "还没有填写完成，请填写");
        }

        mOkBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_make_short_video_ok_btn:
                // With no listener set the click is ignored and the dialog stays open.
                if (mCustomMakeShortVideoDialogListener != null)
                    mCustomMakeShortVideoDialogListener.ok(this);
                break;
            case R.id.dialog_make_short_video_cancle_iv:
                if (mCustomMakeShortVideoDialogListener != null)
                    mCustomMakeShortVideoDialogListener.cancle(this);
                break;
            default:
                break;
        }
    }

    public interface CustomMakeShortVideoDialogListener {
        void ok(CustomMakeShortVideoDialog customMakeShortVideoDialog);

        void cancle(CustomMakeShortVideoDialog customMakeShortVideoDialog);
    }

}
