/*
 * Lists team members passed as a JSON array string under the intent extra teamuser. Gson parses
 * the string into TeamBean objects, shown through TeamUserAdapter with the item_team_details
 * layout. An absent or empty extra, or a result with no members, switches to the empty text and
 * hides the list.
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
import com.zenroro.technicalsearch.make.shortvideo.TeamBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.cos.xml.utils.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class TeamUserActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    private TeamUserAdapter teamUserAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_user);
        // Follows setContentView, so the adaptation call sees the inflated views.
        ScreenAdapterTools.getInstance().loadView((ViewGroup) getWindow().getDecorView());
        mRecyclerview = findViewById(R.id.team_user_rv_video_list);
        mEmptyView = findViewById(R.id.team_user_empty_tv);
        //返回
        findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        teamUserAdapter = new TeamUserAdapter(R.layout.item_team_details);
        mRecyclerview.setAdapter(teamUserAdapter);
        String teamUser = getIntent().getStringExtra("teamuser");
        if (StringUtils.isEmpty(teamUser)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // A plain List<TeamBean> loses its element type at runtime, so Gson reads it from this
            // anonymous TypeToken class.
            java.lang.reflect.Type type = new TypeToken<List<TeamBean>>() {
            }.getType();
            List<TeamBean> teamBeanList = gson.fromJson(teamUser, type);
            // A JSON null literal gives null and an empty array gives size 0, for example the
            // extra [], and both show the empty view. A malformed string makes fromJson throw
            // before this check.
            if (teamBeanList != null && teamBeanList.size() > 0) {
                teamUserAdapter.setNewData(teamBeanList);
                mEmptyView.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }
        }
    }

}
