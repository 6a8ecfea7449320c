/*
 * Binds one MyMessageBean to an item_mymessage row: content text, update time and a bold name
 * line. For type-1 messages the name line adds the other party's name in parentheses, chosen by
 * comparing the stored user_id with the message's sender id, the same rule MyMessageActivity uses
 * to pick the receiver id.
 */
package com.zenroro.technicalsearch.mainui.message;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.TimeUtil;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean, BaseViewHolder> {
    public MyMessageAdapter(int layoutResId, List<MyMessageBean> data) {
        super(layoutResId, data);
    }


    public MyMessageAdapter(List<MyMessageBean> data) {
        super(data);
    }

    public MyMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MyMessageBean messageBean) {
        TextView messageName = viewHolder.getView(R.id.item_mymessage_name_tv);
        // 设置为粗体
        messageName.getPaint().setFakeBoldText(true);

        viewHolder.setText(R.id.item_mymessage_content_tv, messageBean.getContent());
        // updatedAt is formatted with TimeUtil's month-day-hour-minute pattern.
        viewHolder.setText(R.id.item_mymessage_time_tv, TimeUtil.getStringByFormat(messageBean.getUpdatedAt(), TimeUtil.dateFormatMDHM));
        int type = messageBean.getType();
        if (1 == type) {
            String userId = SpUtils.getSharedStringData(mContext, "user_id");
            String sendUserId = messageBean.getSendUserId();
            // When the current user sent the message, the receiver's name is shown; otherwise the
            // sender's.
            if (userId.equals(sendUserId)) {
                viewHolder.setText(R.id.item_mymessage_name_tv, messageBean.getName() + "(" + messageBean.getReceiveName() + ")");
            }else{
                viewHolder.setText(R.id.item_mymessage_name_tv, messageBean.getName() + "(" + messageBean.getSendName() + ")");
            }
        } else {
            viewHolder.setText(R.id.item_mymessage_name_tv, messageBean.getName());
        }
    }
}
