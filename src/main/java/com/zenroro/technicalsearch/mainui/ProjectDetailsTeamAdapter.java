/*
 * Adapter for a list of team members: each TeamBean row shows the member's name and passes its
 * head-image value to ImageLoaderUtil.displayCirice for the row's image view.
 */
package com.zenroro.technicalsearch.mainui;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.make.shortvideo.TeamBean;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;

import java.util.List;

public class ProjectDetailsTeamAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {
    public ProjectDetailsTeamAdapter(int layoutResId, List<TeamBean> data) {
        super(layoutResId, data);
    }

    public ProjectDetailsTeamAdapter(List<TeamBean> data) {
        super(data);
    }

    public ProjectDetailsTeamAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Binds one row by filling the item_project_teamuser_tv text with getName and loading
     * getImgHead into the item_project_teamuser_iv image view.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeamBean item) {
        helper.setText(R.id.item_project_teamuser_tv, item.getName());
        ImageLoaderUtil.displayCirice(mContext, (ImageView) helper.getView(R.id.item_project_teamuser_iv), item.getImgHead());
    }
}
