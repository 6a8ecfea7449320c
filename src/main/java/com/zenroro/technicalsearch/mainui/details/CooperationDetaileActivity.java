/*
 * Lists cooperation entries passed in as a JSON string under the intent extra cooperation. Gson
 * parses the text into CooperationBean objects, which are handed to CooperationDetailsAdapter. If
 * the extra is missing or empty, or parses to no entries, the empty view is shown and the list
 * hidden.
 */
package com.zenroro.technicalsearch.mainui.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.BaseActivity;
import com.zenroro.technicalsearch.make.shortvideo.CooperationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class CooperationDetaileActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    private CooperationDetailsAdapter cooperationDetailsAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation);
        // Runs after setContentView, so the decor view already holds the inflated layout when
        // ScreenAdapterTools walks it.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mRecyclerview = findViewById(R.id.cooperation_rv_video_list);
        mEmptyView = findViewById(R.id.cooperation_empty_tv);
        //返回
        findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        cooperationDetailsAdapter = new CooperationDetailsAdapter(R.layout.item_cooperation_details);
        mRecyclerview.setAdapter(cooperationDetailsAdapter);
        String cooperation = getIntent().getStringExtra("cooperation");
        if (StringUtils.isEmpty(cooperation)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<CooperationBean> element type at
            // runtime. Gson needs it to build beans rather than generic maps.
            java.lang.reflect.Type type = new TypeToken<List<CooperationBean>>() {
            }.getType();
            List<CooperationBean> cooperationBeanList = gson.fromJson(cooperation, type);
            // The JSON literal null yields a null list and [] yields an empty one, and both fall
            // to the empty view. Text that is not valid JSON makes Gson throw before this point.
            if (cooperationBeanList != null && cooperationBeanList.size() > 0) {
                cooperationDetailsAdapter.setNewData(cooperationBeanList);
                mEmptyView.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }
        }
    }

}
