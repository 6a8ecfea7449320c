/*
 * Renders messages as a chat. A StationMsg goes on the right when its sender id equals the stored
 * user_id and on the left otherwise. Either side shows the sender's avatar, name and text, using a
 * bundled avatar when the image URL is empty.
 */
package com.zenroro.technicalsearch.mainui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.bean.StationMsg;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.TimeUtil;

public class StationMsgAdapter extends BaseQuickAdapter<StationMsg, BaseViewHolder> {


    public StationMsgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationMsg item) {
        // createdAt is divided by 1000 before being formatted with the month-day hour:minute
        // pattern.
        helper.setText(R.id.tv_time, TimeUtil.formatData("MM-dd HH:mm", item.getCreatedAt()/1000));
        String myId  = SpUtils.getSharedStringData(mContext, "user_id");
        String sendUserId = item.getSendUserId();
        String content = item.getContent();
        // Both pane visibilities are set on every bind because rows are reused. Setting only one
        // would let a right-side row keep a visible left pane from its previous message.
        if (myId.equals(sendUserId)) {
            helper.getView(R.id.rl_left_view).setVisibility(View.GONE);
            helper.getView(R.id.rl_right_view).setVisibility(View.VISIBLE);
            String sendUserImg = item.getSendUserImg();
            String sendUserName = item.getSendUserName();
            // An empty URL loads the default avatar, which also replaces any image left over from
            // a reused row.
            if (!TextUtils.isEmpty(sendUserImg)) {
                ImageLoaderUtil.displayCirice(mContext, helper.getView(R.id.iv_right_head), sendUserImg);
            } else {
                helper.setImageResource(R.id.iv_right_head, R.drawable.avatar_icon);
            }
            helper.setText(R.id.tv_right_name, sendUserName);
            helper.setText(R.id.tv_right_msg, content);
        } else {
            helper.getView(R.id.rl_left_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_right_view).setVisibility(View.GONE);
            // The left side shows the other user, who sent the message.
            String sendUserImg = item.getSendUserImg();
            String sendUserName = item.getSendUserName();
            if (!TextUtils.isEmpty(sendUserImg)) {
                ImageLoaderUtil.displayCirice(mContext, helper.getView(R.id.iv_left_head), sendUserImg);
            } else {
                helper.setImageResource(R.id.iv_left_head, R.drawable.avatar_icon);
            }
            helper.setText(R.id.tv_left_name, sendUserName);
            helper.setText(R.id.tv_left_msg, content);
        }
    }
}
