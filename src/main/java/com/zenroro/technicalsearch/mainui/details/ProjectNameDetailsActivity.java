/*
 * Shows a title and a description taken from the intent extras title and desc, with a back button
 * that finishes the screen.
 */
package com.zenroro.technicalsearch.mainui.details;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class ProjectNameDetailsActivity extends BaseActivity {
    private TextView mNameTv;
    private TextView mDescTv;

    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_name_details);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mNameTv = findViewById(R.id.title);
        mDescTv = findViewById(R.id.project_name_details_tv);
        // Fake bold draws thicker strokes on the title's paint without switching to a bold
        // typeface.
        mNameTv.getPaint().setFakeBoldText(true);
        //返回
        findViewById(R.id.imgBtn_back).setOnClickListener(v -> finish());
        // A missing extra gives null, which TextView shows as empty text.
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        mNameTv.setText(title);
        mDescTv.setText(desc);
    }
}
