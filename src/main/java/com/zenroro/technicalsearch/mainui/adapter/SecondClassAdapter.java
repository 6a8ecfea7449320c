/*
 * Binds SecondClass items to chips whose look follows the item's select flag. A flag of 0 gives
 * dark text on the unselected background, and 1 gives white text on the selected one.
 */
package com.zenroro.technicalsearch.mainui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.SecondClass;

import java.util.List;

public class SecondClassAdapter extends BaseQuickAdapter<SecondClass, BaseViewHolder> {


    public SecondClassAdapter(int layoutResId, @Nullable List<SecondClass> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondClass item) {
        // Any other select value sets only the name, so a reused view keeps the colours of the
        // item it showed before.
        int isSelect = item.getSelect();
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        if (isSelect == 0) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_111111));
            tvName.setBackgroundResource(R.drawable.bg_second_class_tv_item_unselect);
        } else if (1 == isSelect) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_FFFFFF));
            tvName.setBackgroundResource(R.drawable.bg_second_class_tv_item_select);
        }
    }
}
