/*
 * Binds background image choices into list rows, each with a name, a picture and a selection mark
 * shown or hidden by the bean's isSelect flag. Position 0 is the add button and shows the plus
 * drawable instead of the bean's image URL.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.make.BgImgBean;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;

import java.util.List;

public class ProjectBgAdapter extends BaseQuickAdapter<BgImgBean, BaseViewHolder> {


    public ProjectBgAdapter(int layoutResId, List<BgImgBean> data) {
        super(layoutResId, data);
    }

    public ProjectBgAdapter(List<BgImgBean> data) {
        super(data);
    }

    public ProjectBgAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, BgImgBean bean) {

        // Only 0 counts as unselected, and any other value, such as 1, shows both the text mark
        // and the icon mark.
        if (bean.getIsSelect()==0) {
            helper.getView(R.id.item_project_bg_select_tv).setVisibility(View.GONE);
            helper.getView(R.id.item_project_bg_select_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_project_bg_select_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_project_bg_select_iv).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.item_project_bg_tv, bean.getName());

        // 第一项为添加按钮
        if (helper.getPosition() == 0) {
            ImageLoaderUtil.displayResouse(mContext, (ImageView) helper.getView(R.id.item_project_bg_iv), R.drawable.plus);
        } else {
            ImageLoaderUtil.display(mContext, (ImageView) helper.getView(R.id.item_project_bg_iv), bean.getImgUrl());
        }
    }

}
