/*
 * Binds PropertyBean items to cards with a collapsible description. The patent fields are filled
 * directly, and the property description is written into both desc1 and desc2. desc1 starts
 * visible with the expand label. A posted line check decides whether the expand row is shown.
 * Tapping the row swaps the two description views along with the label and arrow.
 */
package com.zenroro.technicalsearch.mainui.details;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.make.shortvideo.PropertyBean;

import java.util.List;

public class PropertyDetailsAdapter extends BaseQuickAdapter<PropertyBean, BaseViewHolder> {
    public PropertyDetailsAdapter(int layoutResId, @Nullable List<PropertyBean> data) {
        super(layoutResId, data);
    }

    public PropertyDetailsAdapter(@Nullable List<PropertyBean> data) {
        super(data);
    }

    public PropertyDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyBean item) {
        ImageView ivZhankai = helper.getView(R.id.item_property_zhankai_iv);

        helper.setText(R.id.item_patentee_tv, item.getPatentee());
        helper.setText(R.id.item_patentdate_tv, item.getPatentDate());
        helper.setText(R.id.item_lawstate_tv, item.getLawState());
        helper.setText(R.id.item_sovereignty_tv, item.getSovereignty());
        helper.setText(R.id.item_property_desc1_tv, item.getPropertyDesc());
        helper.setText(R.id.item_property_desc2_tv, item.getPropertyDesc());
        // a reused row starts collapsed
        helper.getView(R.id.item_property_desc1_tv).setVisibility(View.VISIBLE);
        helper.setText(R.id.item_home_zhankai, "展开");
        ivZhankai.setImageResource(R.drawable.unfold);
        // desc2's line count is read in a posted runnable, after layout has had a chance to run,
        // since before that it has no lines to report. Fewer than 3 lines, for example 1 or 2,
        // make the expand row INVISIBLE while it still takes space; 3 or more show it.
        helper.getView(R.id.item_property_desc2_tv).post(new Runnable() {
            @Override
            public void run() {
                TextView textView = helper.getView(R.id.item_property_desc2_tv);
                int lineCount = textView.getLineCount();
                if (lineCount < 3) {
                    helper.getView(R.id.item_home_all_linear).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.item_property_desc2_tv).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.item_home_all_linear).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_property_desc2_tv).setVisibility(View.GONE);
                }
            }
        });

        // Each bind replaces this listener, so a click acts on this holder's views. A GONE desc2
        // means expand: desc2 is shown with the 收起 label and put_aw icon. Anything else collapses
        // back to desc1.
        helper.getView(R.id.item_home_all_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.getView(R.id.item_property_desc2_tv).getVisibility() == View.GONE) {
                    helper.getView(R.id.item_property_desc2_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_property_desc1_tv).setVisibility(View.GONE);
                    helper.setText(R.id.item_home_zhankai, "收起");
                    ivZhankai.setImageResource(R.drawable.put_aw);
                } else {
                    helper.getView(R.id.item_property_desc2_tv).setVisibility(View.GONE);
                    helper.getView(R.id.item_property_desc1_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_zhankai, "展开");
                    ivZhankai.setImageResource(R.drawable.unfold);
                }
            }
        });
    }
}
