/*
 * Binds a list of FirstClass items to rows of the caller's layout, writing each item's name into
 * tv_name. BaseQuickAdapter creates and reuses the holders, so convert only fills in the text.
 */
package com.zenroro.technicalsearch.mainui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.FirstClass;

import java.util.List;

public class FirstClassAdapter extends BaseQuickAdapter<FirstClass, BaseViewHolder> {


    public FirstClassAdapter(int layoutResId, @Nullable List<FirstClass> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirstClass item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
