/*
 * Binds each TeamBean into a row with edit and delete icons, showing a creator's name, highest
 * education, social title and honours, each labelled and falling back to "-". Taps on the icons go
 * to the EditAndDeletListener set through setmEditAndDeletListener, along with the tapped bean and
 * its position. If no listener is set, taps are ignored.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.List;

/**
 * 团队
 */
public class TeamAdapter extends BaseQuickAdapter<TeamBean, BaseViewHolder> {


    public EditAndDeletListener getmEditAndDeletListener() {
        return mEditAndDeletListener;
    }

    public void setmEditAndDeletListener(EditAndDeletListener mEditAndDeletListener) {
        this.mEditAndDeletListener = mEditAndDeletListener;
    }

    /**
     * Null until the host sets it, and both click handlers read it at tap time.
     */
    private EditAndDeletListener mEditAndDeletListener;

    public TeamAdapter(int layoutResId, List<TeamBean> data) {
        super(layoutResId, data);
    }

    public TeamAdapter(List<TeamBean> data) {
        super(data);
    }

    public TeamAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeamBean item) {


        // A TeamBean with an empty name shows "主创人员姓名：-", and every other field follows the same
        // pattern.
        helper.setText(R.id.item_team_creatorname_tv, "主创人员姓名：" + (StringUtils.isEmpty(item.getName()) ? "-" : item.getName()));
        helper.setText(R.id.item_team_duction_tv, "最高学历：" + (StringUtils.isEmpty(item.getEducation()) ? "-" : item.getEducation()));
        helper.setText(R.id.item_team_title_tv, "社会头衔：" + (StringUtils.isEmpty(item.getSocialTitle()) ? "-" : item.getSocialTitle()));
        helper.setText(R.id.item_team_honours_tv, "曾获荣誉：" + (StringUtils.isEmpty(item.getHonours()) ? "-" : item.getHonours()));

        // The bean is captured for this binding, and when the holder is rebound the new listeners
        // replace these.
        helper.getView(R.id.item_team_edit_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditAndDeletListener != null) {
                    mEditAndDeletListener.edit(item, helper.getPosition());
                }
            }
        });
        helper.getView(R.id.item_team_delet_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditAndDeletListener != null) {
                    mEditAndDeletListener.delete(item, helper.getPosition());
                }
            }
        });
    }


    /**
     * The host decides what edit and delete do, and the adapter neither removes nor refreshes the
     * row.
     */
    public interface EditAndDeletListener {
        void edit(TeamBean speedBean, int position);

        void delete(TeamBean speedBean, int position);
    }


}
