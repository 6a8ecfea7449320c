/*
 * Modal dialog with two text fields, an OK button and a close icon, whose input is handed back
 * through DialogListener rather than acted on here. The state given to the constructor decides,
 * when onCreate builds the view, which field is shown: 2 hides the company field, 3 hides the name
 * field, anything else shows both. The listener receives the dialog itself, so it decides whether
 * to dismiss it. Clicks do nothing while no listener is set.
 */
package com.zenroro.technicalsearch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenroro.technicalsearch.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private DialogListener mDialogListener;
    private ImageView mCloseIv;
    private Button mOkBtn;
    private EditText mCompanyEt;
    private EditText mNameEt;

    /**
     * Returns null until onCreate has run, because the view is only looked up there.
     */
    public EditText getmCompanyEt() {
        return mCompanyEt;
    }

    public DialogListener getmDialogListener() {
        return mDialogListener;
    }

    public void setmDialogListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    /**
     * Read once in onCreate, so changing it later has no effect on the shown fields; constructors
     * that do not take it leave it 0, which shows both fields.
     */
    private int state;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int state, DialogListener mDialogListener) {
        super(context, R.style.CustomDialog);
        this.mDialogListener = mDialogListener;
        this.state = state;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_home_company);
        // Scales the inflated layout for the screen; it must follow setContentView so the decor
        // view already holds the dialog's views.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mOkBtn = findViewById(R.id.home_company_btn);
        mCloseIv = findViewById(R.id.home_company_cancle_iv);
        mCompanyEt = findViewById(R.id.diaolog_company_et);
        mNameEt = findViewById(R.id.diaolog_name_et);
        switch (state) {
            case 2:
                mCompanyEt.setVisibility(View.GONE);
                break;
            case 3:
                mNameEt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mOkBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_company_btn:
                // Both fields are read even when one is hidden, so a hidden field passes whatever
                // text it holds.
                if (mDialogListener != null)
                    mDialogListener.ok(mCompanyEt.getText().toString(), mNameEt.getText().toString(), this);
                break;
            case R.id.home_company_cancle_iv:
                if (mDialogListener != null)
                    mDialogListener.cancle(this);
                break;
            default:
                break;
        }
    }

    public interface DialogListener {
        void ok(String company, String name, CustomDialog customDialog);

        void cancle(CustomDialog customDialog);
    }

}
