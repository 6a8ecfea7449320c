/*
 * Binds each HistoryRecordBean to one history row: the project name in fake-bold text, the
 * creation time formatted with TimeUtil's dateFormatYMDHM pattern, and the cover image loaded
 * through Glide. The activity uses the layout-only constructor and fills the rows through
 * setNewData and addData.
 */
package com.zenroro.technicalsearch.mine.history;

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

public class HistoryRecordAdapter extends BaseQuickAdapter<HistoryRecordBean, BaseViewHolder> {

    public HistoryRecordAdapter(int layoutResId, @Nullable List<HistoryRecordBean> data) {
        super(layoutResId, data);
    }

    public HistoryRecordAdapter(@Nullable List<HistoryRecordBean> data) {
        super(data);
    }

    public HistoryRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecordBean item) {
        helper.setText(R.id.item_history_record_name_tv, item.getProjectName());
        TextView nameTv = helper.getView(R.id.item_history_record_name_tv);
        TextPaint tp = nameTv.getPaint();
        // The bold style is set on the name view's paint during every bind, not once when the row
        // is created.
        tp.setFakeBoldText(true);
        helper.setText(R.id.item_history_record_time_tv, TimeUtil.getStringByFormat(item.getCreatedAt(), TimeUtil.dateFormatYMDHM));

        // The image is center-cropped first and then passed through GlideRoundTransform. If
        // loading fails, news_img is shown in its place.
        Glide.with(mContext)
                .load(item.getBgImgUrl())
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                .error(R.drawable.news_img)
                .into((ImageView) helper.getView(R.id.item_history_record_iv));
    }
}
