/*
 * Fills rows of the given layout from Keyword items by putting each name into tv_name. The base
 * adapter handles holder creation and reuse, and convert only sets the text per row.
 */
package com.zenroro.technicalsearch.mainui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.Keyword;

import java.util.List;

public class KeywordAdapter extends BaseQuickAdapter<Keyword, BaseViewHolder> {


    public KeywordAdapter(int layoutResId, @Nullable List<Keyword> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Keyword item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
