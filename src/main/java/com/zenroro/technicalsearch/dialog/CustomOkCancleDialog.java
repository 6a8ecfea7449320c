/*
 * Confirmation dialog with an OK button, a cancel button and a close icon, each forwarded to
 * DialogListener. The cancel button and the close icon both call cancle, so the listener cannot
 * tell them apart. Nothing is acted on here, and the dialog stays open unless the listener
 * dismisses the instance it receives.
 */
package com.zenroro.technicalsearch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zenroro.technicalsearch.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class CustomOkCancleDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null; every click branch checks it before calling.
     */
    private DialogListener mDialogListener;
    private ImageView mCloseIv;
    private Button mOkBtn;
    private Button mCancleBtn;

    public DialogListener getmDialogListener() {
        return mDialogListener;
    }

    public void setmDialogListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    public CustomOkCancleDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomOkCancleDialog(Context context, DialogListener mDialogListener) {
        super(context, R.style.CustomDialog);
        this.mDialogListener = mDialogListener;
    }

    public CustomOkCancleDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomOkCancleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ok_cancle);
        // Must follow setContentView so the screen adapter sees the inflated views.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mOkBtn = findViewById(R.id.home_ok_btn);
        mCancleBtn = findViewById(R.id.home_cancle_btn);
        // All three views must exist in dialog_ok_cancle, since listeners are set on them right
        // after lookup.
        mCloseIv = findViewById(R.id.home_company_cancle_iv);
        mOkBtn.setOnClickListener(this);
        mCancleBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_ok_btn:
                if (mDialogListener != null)
                    mDialogListener.ok(this);
                break;
            case R.id.home_cancle_btn:
                if (mDialogListener != null)
                    mDialogListener.cancle(this);
                break;
            // Gives the same result as the cancel button.
            case R.id.home_company_cancle_iv:
                if (mDialogListener != null)
                    mDialogListener.cancle(this);
                break;
            default:
                break;
        }
    }

    public interface DialogListener {
        void ok(CustomOkCancleDialog customOkCancleDialog);

        void cancle(CustomOkCancleDialog customOkCancleDialog);
    }

}
