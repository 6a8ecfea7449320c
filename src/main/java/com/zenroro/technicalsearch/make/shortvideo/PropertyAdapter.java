/*
 * Binds each PropertyBean into a row of four labelled text fields, for patentee, patent term,
 * legal status and sovereignty claim, with edit and delete icons. Taps on the icons go to an
 * EditAndDeletListener set through setmEditAndDeletListener. The adapter only reports the tapped
 * bean and its position, and it changes no data itself.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.List;

/**
 * 知识产权
 */
public class PropertyAdapter extends BaseQuickAdapter<PropertyBean, BaseViewHolder> {


    public EditAndDeletListener getmEditAndDeletListener() {
        return mEditAndDeletListener;
    }

    public void setmEditAndDeletListener(EditAndDeletListener mEditAndDeletListener) {
        this.mEditAndDeletListener = mEditAndDeletListener;
    }

    /**
     * Declared after its accessors but used the same way: it is null until set, and both icon
     * handlers read it at tap time.
     */
    private EditAndDeletListener mEditAndDeletListener;

    public PropertyAdapter(int layoutResId, List<PropertyBean> data) {
        super(layoutResId, data);
    }

    public PropertyAdapter(List<PropertyBean> data) {
        super(data);
    }

    public PropertyAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, final PropertyBean item) {
        // Empty values show as "-" after the label, so a bean with no patentee shows "姓名：-".
        helper.setText(R.id.item_property_patentuser_tv, "姓名：" + (StringUtils.isEmpty(item.getPatentee()) ? "-" : item.getPatentee()));
        helper.setText(R.id.item_property_patentdate_tv, "专利期限：" + (StringUtils.isEmpty(item.getPatentDate()) ? "-" : item.getPatentDate()));
        helper.setText(R.id.item_property_lawstate_tv, "法律状态：" + (StringUtils.isEmpty(item.getLawState()) ? "-" : item.getLawState()));
        helper.setText(R.id.item_property_sovereignt_tv, "主权项：" + (StringUtils.isEmpty(item.getSovereignty()) ? "-" : item.getSovereignty()));


        helper.getView(R.id.item_property_edit_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored, and the position comes from getPosition
                // at the moment of the tap.
                if (mEditAndDeletListener != null) {
                    mEditAndDeletListener.edit(item, helper.getPosition());
                }
            }
        });
        helper.getView(R.id.item_property_delet_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditAndDeletListener != null) {
                    mEditAndDeletListener.delete(item, helper.getPosition());
                }
            }
        });
    }


    /**
     * Same contract as the listeners of CooperationAdapter and TeamAdapter, typed to PropertyBean.
     */
    public interface EditAndDeletListener {
        void edit(PropertyBean speedBean, int position);

        void delete(PropertyBean speedBean, int position);
    }


}
