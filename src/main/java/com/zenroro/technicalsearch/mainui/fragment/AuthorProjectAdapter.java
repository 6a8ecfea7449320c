/*
 * Binds AuthorBean items into the author's project grid: each cell shows a formatted like count, a
 * center-cropped cover with rounded corners, and a mask image rounded only at its bottom corners.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.util.GlideRoundTransform;
import com.zenroro.technicalsearch.util.MyRoundCornersTransformation;

import java.math.BigDecimal;
import java.util.List;

public class AuthorProjectAdapter extends BaseQuickAdapter<AuthorBean, BaseViewHolder> {
    public AuthorProjectAdapter(int layoutResId, List<AuthorBean> data) {
        super(layoutResId, data);

    }

    public AuthorProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Divides BigDecimals built from decimal strings and rounds half up to 2 places, e.g.
     * div(12345, 10000) gives 1.23.
     */
    public double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorBean item) {
        // Counts above 10000 are shown in units of 万, e.g. 12345 becomes "1.23万"; exactly 10000 is
        // not above and stays "10000".
        helper.setText(R.id.home_project_item_like_tv, item.getLikeNum() > 10000 ? (div(item.getLikeNum(), 10000)) + "万" : item.getLikeNum() + "");
        // If the cover fails to load, the mr_img drawable is shown instead.
        Glide.with(mContext).load(item.getBgImgUrl()).transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext)}).error(R.drawable.mr_img).into((ImageView) helper.getView(R.id.home_project_item_iv));
        Glide.with(mContext).load("").transform(new BitmapTransformation[]{new CenterCrop(mContext), new MyRoundCornersTransformation(mContext, dip2px(mContext, 5), MyRoundCornersTransformation.CornerType.BOTTOM)}).error(R.drawable.mask_img).into((ImageView) helper.getView(R.id.home_project_mask_iv));
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating to round, e.g. 5 dp at density 3.0 gives
     * 15.5, then 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
