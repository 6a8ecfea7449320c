/*
 * Binds CooperationBean items to expandable cards. Each card fills its detail fields and writes
 * the same content into two views, desc1 and desc2. The card opens with desc1 shown and the expand
 * label reset. A posted check then hides the toggle for short text. Clicking the toggle swaps
 * which description view is visible and switches the label and arrow icon.
 */
package com.zenroro.technicalsearch.mainui.details;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.make.shortvideo.CooperationBean;

import java.util.List;

public class CooperationDetailsAdapter extends BaseQuickAdapter<CooperationBean, BaseViewHolder> {

    public CooperationDetailsAdapter(int layoutResId, @Nullable List<CooperationBean> data) {
        super(layoutResId, data);
    }

    public CooperationDetailsAdapter(@Nullable List<CooperationBean> data) {
        super(data);
    }

    public CooperationDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CooperationBean item) {
        ImageView ivZhankai = helper.getView(R.id.item_cooperation_zhankai_iv);

        helper.setText(R.id.item_form_tv, item.getForm());
        helper.setText(R.id.item_productsprice_tv, item.getProductsPrice());
        helper.setText(R.id.item_supportservice_tv, item.getSupportService());
        helper.setText(R.id.item_hasclient_tv, item.getHasClient());
        helper.setText(R.id.item_other_tv, item.getOther());
        helper.setText(R.id.item_cooperationname_tv, item.getCname());

        helper.setText(R.id.item_cooperation_desc1_tv, item.getContent());
        helper.setText(R.id.item_cooperation_desc2_tv, item.getContent());
        // a reused row starts collapsed
        helper.getView(R.id.item_cooperation_desc1_tv).setVisibility(View.VISIBLE);
        helper.setText(R.id.item_home_zhankai, "展开");
        ivZhankai.setImageResource(R.drawable.unfold);

        // Line count has a value only once the view has been laid out, so the check is posted to
        // run later on the UI thread. With 2 lines the toggle row becomes INVISIBLE and keeps its
        // space; with 3 or more it is VISIBLE. desc2 ends GONE either way, so desc1 is what shows
        // first.
        helper.getView(R.id.item_cooperation_desc2_tv).post(new Runnable() {
            @Override
            public void run() {
                TextView textView = helper.getView(R.id.item_cooperation_desc2_tv);
                int lineCount = textView.getLineCount();
                if (lineCount < 3) {
                    helper.getView(R.id.item_home_all_linear).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.item_cooperation_desc2_tv).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.item_home_all_linear).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_cooperation_desc2_tv).setVisibility(View.GONE);
                }
            }
        });

        // The listener is set anew on each bind, so a reused row toggles its own current views.
        // desc2's visibility decides the direction. GONE means expand: desc2 is shown with the 收起
        // label and put_aw icon. Otherwise the card collapses back to desc1 with 展开.
        helper.getView(R.id.item_home_all_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.getView(R.id.item_cooperation_desc2_tv).getVisibility() == View.GONE) {
                    helper.getView(R.id.item_cooperation_desc2_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_cooperation_desc1_tv).setVisibility(View.GONE);
                    helper.setText(R.id.item_home_zhankai, "收起");
                    ivZhankai.setImageResource(R.drawable.put_aw);
                } else {
                    helper.getView(R.id.item_cooperation_desc2_tv).setVisibility(View.GONE);
                    helper.getView(R.id.item_cooperation_desc1_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_home_zhankai, "展开");
                    ivZhankai.setImageResource(R.drawable.unfold);
                }
            }
        });
    }
}
