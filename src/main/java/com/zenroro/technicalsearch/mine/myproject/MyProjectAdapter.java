/*
 * Binds each MyProjectBean to one list row. The row shows a state label in its color, the name in
 * bold, the formatted update time, a rounded cover image and an edit button. The edit button opens
 * ChooseCategoryActivity with the row's project id. The button is hidden while the project is
 * under review or being composed.
 */
package com.zenroro.technicalsearch.mine.myproject;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.ChooseCategoryActivity;
import com.zenroro.technicalsearch.util.GlideRoundTransform;
import com.zenroro.technicalsearch.util.TimeUtil;

import java.util.List;

/**
 * The constructors pass straight through to BaseQuickAdapter; MyProjectActivity uses the
 * layout-only one and supplies data later through setNewData and addData.
 */
public class MyProjectAdapter extends BaseQuickAdapter<MyProjectBean, BaseViewHolder> {
    public MyProjectAdapter(int layoutResId, List<MyProjectBean> data) {
        super(layoutResId, data);
    }

    public MyProjectAdapter(List<MyProjectBean> data) {
        super(data);
    }

    public MyProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProjectBean item) {
        // Rows are recycled, so the edit icon is made visible again on every bind; without this, a
        // row that once showed state 1 or 3 would keep the icon hidden for a project in another
        // state.
        helper.getView(R.id.item_my_project_editor_iv).setVisibility(View.VISIBLE);
        switch (item.getState()){
//            0->文章审核通过
//            1->文章审核中
//            2->文章审核未通过
//            3->视频合成中
//            4->视频合成失败
            case 4:
                helper.setText(R.id.item_my_project_state_tv,"合成失败");
                helper.setTextColor(R.id.item_my_project_state_tv, mContext.getResources().getColor(R.color.auditFails));
                break;
            case 3:
                helper.getView(R.id.item_my_project_editor_iv).setVisibility(View.GONE);
                helper.setText(R.id.item_my_project_state_tv,"合成视频中");
                helper.setTextColor(R.id.item_my_project_state_tv, mContext.getResources().getColor(R.color.auditing));
                break;
            case 2:
                helper.setText(R.id.item_my_project_state_tv,"审核失败");
                helper.setTextColor(R.id.item_my_project_state_tv, mContext.getResources().getColor(R.color.auditFails));
                break;
            case 1:
                helper.getView(R.id.item_my_project_editor_iv).setVisibility(View.GONE);
                helper.setText(R.id.item_my_project_state_tv,"审核中");
                helper.setTextColor(R.id.item_my_project_state_tv,  mContext.getResources().getColor(R.color.auditing));
                break;
            case 0:
                helper.setText(R.id.item_my_project_state_tv,"审核成功");
                helper.setTextColor(R.id.item_my_project_state_tv, mContext.getResources().getColor(R.color.auditSuccess));
                break;
        }
        TextView nameTv = helper.getView(R.id.item_my_project_name_tv);
        TextPaint tp = nameTv.getPaint();
        // Set on every bind so the name draws bold through the paint without needing a bold font.
        tp.setFakeBoldText(true);
        helper.setText(R.id.item_my_project_name_tv, item.getName());
        // updatedAt goes to the formatter unchanged, while the details screen divides it by 1000
        // first.
        helper.setText(R.id.item_my_project_time_tv,TimeUtil.getStringByFormat( item.getUpdatedAt(),TimeUtil.dateFormatYMDHM) );
        // CenterCrop runs before GlideRoundTransform, so the image is first cropped to the view
        // and then given rounded corners; news_img is shown if loading fails.
        Glide.with(mContext).load(item.getBgImg())
                        .transform(new CenterCrop(mContext),new GlideRoundTransform(mContext))
                .error(R.drawable.news_img)
                .into((ImageView) helper.getView(R.id.item_my_project_iv));
        // A new listener is attached on each bind so it captures this row's item. Type 0 maps to
        // videoType 1 and type 1 maps to videoType 2, both with addOrEdit set to 2; any other type
        // does nothing.
        helper.getView(R.id.item_my_project_editor_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType() == 0) {
                    Intent intent = new Intent(mContext, ChooseCategoryActivity.class);
                    intent.putExtra("projectId", item.getId());
                    intent.putExtra("videoType", 1);
                    intent.putExtra("addOrEdit", 2);
                    mContext.startActivity(intent);
                } else if (item.getType() == 1) {
                    Intent intent = new Intent(mContext, ChooseCategoryActivity.class);
                    intent.putExtra("projectId", item.getId());
                    intent.putExtra("videoType", 2);
                    intent.putExtra("addOrEdit", 2);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
