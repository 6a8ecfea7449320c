/*
 * Shows property entries carried as a JSON array string in the intent extra property. Gson turns
 * the string into PropertyBean objects for PropertyDetailsAdapter. A null or empty extra, or a
 * parse with no entries, shows the empty text and hides the list instead.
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
import com.zenroro.technicalsearch.make.shortvideo.PropertyBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class PropertyDetaileActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    private PropertyDetailsAdapter propertyDetailsAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        // Called once the layout is inflated, so the screen-adaptation pass covers these views.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mRecyclerview = findViewById(R.id.property_rv_video_list);
        mEmptyView = findViewById(R.id.property_empty_tv);
        //返回
        findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        propertyDetailsAdapter = new PropertyDetailsAdapter(R.layout.item_property_details);
        mRecyclerview.setAdapter(propertyDetailsAdapter);
        String property = getIntent().getStringExtra("property");
        if (StringUtils.isEmpty(property)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // Gson reads the element type from this anonymous TypeToken subclass. With a raw List
            // it would produce maps instead of PropertyBean objects.
            java.lang.reflect.Type type = new TypeToken<List<PropertyBean>>() {
            }.getType();
            List<PropertyBean> propertyBeanList = gson.fromJson(property, type);
            // Covers both the JSON null literal, which gives a null list, and an empty array such
            // as []. Invalid JSON throws from fromJson before this check.
            if (propertyBeanList != null && propertyBeanList.size() > 0) {
                propertyDetailsAdapter.setNewData(propertyBeanList);
                mEmptyView.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }
        }
    }

}
