/*
 * Binds each MyCollectionBean to the row layout the activity supplies: project name in bold,
 * creation time formatted with TimeUtil, and a background image loaded by Glide. BaseQuickAdapter
 * calls convert for each row as it is bound.
 */
package com.zenroro.technicalsearch.mine.mycollection;

import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.util.GlideRoundTransform;
import com.zenroro.technicalsearch.util.TimeUtil;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<MyCollectionBean, BaseViewHolder> {
    public MyCollectionAdapter(int layoutResId, @Nullable List<MyCollectionBean> data) {
        super(layoutResId, data);
    }

    public MyCollectionAdapter(@Nullable List<MyCollectionBean> data) {
        super(data);
    }

    /**
     * The activity uses this constructor; rows arrive later through setNewData and addData.
     */
    public MyCollectionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectionBean item) {
        helper.setText(R.id.item_mycollection_name_tv,item.getProjectName());
        TextView textView=(TextView) helper.getView(R.id.item_mycollection_name_tv);
        TextPaint textPaint = textView.getPaint();
        // Bold is faked on the paint, so it applies even when the font has no bold face.
        textPaint.setFakeBoldText(true);
        helper.setText(R.id.item_mycollection_time_tv, TimeUtil.getStringByFormat(item.getCreatedAt(),TimeUtil.dateFormatYMDHM));

        // The image is center-cropped first, then given rounded corners; if the load fails,
        // news_img is shown instead.
        Glide.with(mContext).load(item.getBgImgUrl())
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                .error(R.drawable.news_img)
                .into((ImageView) helper.getView(R.id.item_mycollection_iv));

    }
}
