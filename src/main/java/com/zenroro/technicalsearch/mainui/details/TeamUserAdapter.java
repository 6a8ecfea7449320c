/*
 * Fills one row per team member with a circular head image, name, education, title, honours, team
 * name and an introduction that can be expanded. The introduction goes into two text views, desc1
 * and desc2, and the row shows only one of them at a time. After layout, a posted check counts
 * desc2's lines and shows the expand toggle only when there are three or more. Tapping the toggle
 * swaps which view is visible and flips the label and arrow icon. Whether desc2 is visible is the
 * only record of a row's expanded state.
 */
package com.zenroro.technicalsearch.mainui.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.make.shortvideo.TeamBean;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;

import java.util.List;

public class TeamUserAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {
    public TeamUserAdapter(int layoutResId, List<TeamBean> data) {
        super(layoutResId, data);
    }

    public TeamUserAdapter(List<TeamBean> data) {
        super(data);
    }

    public TeamUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamBean item) {
        ImageLoaderUtil.displayCirice(mContext, (ImageView) helper.getView(R.id.item_project_teamuser_iv), item.getImgHead());
        // Fetched once here so that the click listener below can swap this arrow's icon without
        // another lookup.
        ImageView iv = helper.getView(R.id.item_teamuser_zhankai_iv);
        //作者
        helper.setText(R.id.item_project_teamuser_tv,item.getName());
        //教育
        helper.setText(R.id.item_team_duction_tv,item.getEducation());
        //头衔
        helper.setText(R.id.item_team_title_tv,item.getSocialTitle());
        //荣誉
        helper.setText(R.id.item_team_honours_tv,item.getHonours());
        //团队
        helper.setText(R.id.item_team_teamname_tv,item.getTeamName());
        //简介
        helper.setText(R.id.item_team_desc1_tv,item.getIntroduce());
        // desc2 gets the same text as desc1; its line count decides whether the toggle is shown,
        // and it is the view displayed when the row is expanded.
        helper.setText(R.id.item_team_desc2_tv,item.getIntroduce());
        // a reused row starts collapsed
        helper.getView(R.id.item_team_desc1_tv).setVisibility(View.VISIBLE);
        // Label and icon are reset along with desc1 so that a recycled row never keeps the
        // expanded look of the item it showed before.
        helper.setText(R.id.item_home_zhankai,"展开");
        iv.setImageResource(R.drawable.unfold);

        // Posted so it runs after layout; before the TextView is laid out, getLineCount returns 0,
        // and every row would then look short.
        helper.getView(R.id.item_team_desc2_tv).post(new Runnable() {
            @Override
            public void run() {
                int lineCount = ((TextView)helper.getView(R.id.item_team_desc2_tv)).getLineCount();
                // For example, a 2-line introduction hides the toggle and a 5-line one shows it;
                // both branches hide desc2, so every row starts collapsed.
                if (lineCount < 3) {
                    // INVISIBLE rather than GONE keeps the toggle's space in the layout, so short
                    // and long rows stay aligned.
                    helper.getView(R.id.item_home_all_linear).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.item_team_desc2_tv).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.item_home_all_linear).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_team_desc2_tv).setVisibility(View.GONE);
                }
            }
        });
        // A new listener replaces the old one on each bind, so it always acts on the views of the
        // item currently bound to this holder.
        helper.getView(R.id.item_home_all_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE means collapsed, so this branch expands the row by showing desc2 and hiding
                // desc1.
                if(helper.getView(R.id.item_team_desc2_tv).getVisibility() == View.GONE){
                    helper.getView(R.id.item_team_desc2_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_team_desc1_tv).setVisibility(View.GONE);
                    helper.setText(R.id.item_home_zhankai,"收起");
                    iv.setImageResource(R.drawable.put_aw);

                }else{
                    helper.getView(R.id.item_team_desc2_tv).setVisibility(View.GONE);
                    helper.getView(R.id.item_team_desc1_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_zhankai,"展开");
                    iv.setImageResource(R.drawable.unfold);
                }
            }
        });
    }
}
