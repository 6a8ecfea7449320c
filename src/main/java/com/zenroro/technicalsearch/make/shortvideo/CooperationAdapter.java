/*
 * Binds each CooperationBean into a list row of five labelled text fields and two icons. Taps on
 * those icons go to the one EditAndDeletListener the host sets through setmEditAndDeletListener,
 * and until it is set they do nothing. The BaseQuickAdapter base calls convert to fill each row as
 * it is bound.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.List;

/**
 * 合作
 */
public class CooperationAdapter extends BaseQuickAdapter<CooperationBean, BaseViewHolder> {


    /**
     * Stays null until set, and each click handler reads it at tap time, so setting it after rows
     * are bound still takes effect.
     */
    private EditAndDeletListener mEditAndDeletListener;


    public EditAndDeletListener getmEditAndDeletListener() {
        return mEditAndDeletListener;
    }


    public void setmEditAndDeletListener(EditAndDeletListener mEditAndDeletListener) {
        this.mEditAndDeletListener = mEditAndDeletListener;
    }

    public CooperationAdapter(int layoutResId, List<CooperationBean> data) {
        super(layoutResId, data);
    }

    public CooperationAdapter(List<CooperationBean> data) {
        super(data);
    }

    public CooperationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CooperationBean item) {

        // Each field gets a fixed label and falls back to "-" when StringUtils.isEmpty reports the
        // value empty, so a bean with no form shows "合作方式：-".
        helper.setText(R.id.item_cooperation_cooperationtype_tv, "合作方式：" + (StringUtils.isEmpty(item.getForm()) ? "-" : item.getForm()));
        helper.setText(R.id.item_cooperation_productsprice_tv, "产品单价：" + (StringUtils.isEmpty(item.getProductsPrice()) ? "-" : item.getProductsPrice()));
        helper.setText(R.id.item_cooperation_services_tv, "配套服务：" + (StringUtils.isEmpty(item.getSupportService()) ? "-" : item.getSupportService()));
        helper.setText(R.id.item_cooperation_hasclient_tv, "已有客户：" + (StringUtils.isEmpty(item.getHasClient()) ? "-" : item.getHasClient()));
        helper.setText(R.id.item_cooperation_other_tv, "其他说明事项：" + (StringUtils.isEmpty(item.getOther()) ? "-" : item.getOther()));

        // The item and holder are captured final, and the position is read only when the icon is
        // tapped.
        helper.getView(R.id.item_cooperation_edit_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditAndDeletListener!=null){
                    mEditAndDeletListener.edit(item,helper.getPosition());
                }
            }
        });
        helper.getView(R.id.item_cooperation_delet_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditAndDeletListener!=null){
                    mEditAndDeletListener.delete(item,helper.getPosition());
                }
            }
        });

    }

    /**
     * The host implements this to handle edit and delete for a row, and the adapter changes no
     * data on either call.
     */
    public interface EditAndDeletListener {
        void edit(CooperationBean cooperationBean, int position);

        void delete(CooperationBean cooperationBean, int position);
    }
}
