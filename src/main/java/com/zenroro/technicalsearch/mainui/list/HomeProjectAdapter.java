/*
 * Binds each HomeProjectBean to a grid cell, showing its name, view and like counts, a top badge
 * and a cover image. BaseQuickAdapter calls convert for each item it shows, and dip2px turns the 5
 * dp corner radius into pixels for the current screen.
 */
package com.zenroro.technicalsearch.mainui.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.HomeProjectBean;
import com.zenroro.technicalsearch.util.MyRoundCornersTransformation;

import java.util.List;

public class HomeProjectAdapter extends BaseQuickAdapter<HomeProjectBean, BaseViewHolder> {
    public HomeProjectAdapter(int layoutResId, List<HomeProjectBean> data) {
        super(layoutResId, data);
    }

    public HomeProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeProjectBean item) {
        helper.setText(R.id.home_project_item_name_tv, item.getProjectName()+"\n");
        helper.setText(R.id.home_project_item_view_tv, "" + item.getViewNum());
        helper.setText(R.id.home_project_item_like_tv, "" + item.getLikeNum());
        // Both branches set the visibility because cells are reused; a cell that showed the badge
        // must hide it for an item whose isTop is not 1.
        if (item.getIsTop()==1){
            helper.getView(R.id.home_project_item_istop_tv).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.home_project_item_istop_tv).setVisibility(View.GONE);
        }
        // Crops the cover to fill the view, then rounds only its top corners; R.drawable.mr_img is
        // shown if the load fails.
        Glide.with(mContext).load(item.getBgImgUrl())
                .transform(new BitmapTransformation[]{new CenterCrop(mContext), new MyRoundCornersTransformation(mContext,dip2px(mContext,5), MyRoundCornersTransformation.CornerType.TOP)})
                .error(R.drawable.mr_img)
                .into((ImageView) helper.getView(R.id.home_project_item_iv));
    }
    /**
     * Rounds to the nearest pixel; for example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8, and at
     * density 2.0 it gives 10.5, which becomes 10.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
