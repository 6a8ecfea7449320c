/*
 * Shows a project's videos as cover tiles and routes taps and deletions to a ProjectBgAddImg
 * callback set by the host. The last row becomes an add tile when its cover URL is empty, and
 * every other row shows its cover with video and delete icons. Deleting first asks for
 * confirmation in a CustomOkCancleDialog. It then removes an item with an empty id from the list
 * directly and hands any other item to the callback.
 */
package com.zenroro.technicalsearch.make.shortvideo;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.dialog.CustomOkCancleDialog;
import com.zenroro.technicalsearch.util.ImageLoaderUtil;
import com.zenroro.technicalsearch.videopublish.PublishResultBean;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.List;

/**
 * 项目——》视频列表
 */

public class ProjectBgVideoAdapter extends BaseQuickAdapter<PublishResultBean, BaseViewHolder> {


    /**
     * Must be set before a tile is tapped, since the add and video handlers call it directly,
     * while the delete path checks it for null.
     */
    private ProjectBgAddImg mProjectBgAddImg;

    public ProjectBgAddImg getmProjectBgAddImg() {
        return mProjectBgAddImg;
    }

    public void setProjectBgAddImg(ProjectBgAddImg mProjectBgAddImg) {
        this.mProjectBgAddImg = mProjectBgAddImg;
    }

    public ProjectBgVideoAdapter(int layoutResId, List<PublishResultBean> data) {
        super(layoutResId, data);
    }

    public ProjectBgVideoAdapter(List<PublishResultBean> data) {
        super(data);
    }

    public ProjectBgVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PublishResultBean item) {
        // 最后一项且无封面时作为添加按钮
        if (helper.getPosition() == getData().size() - 1 && StringUtils.isEmpty(item.getCoverUrl())) {
            ImageLoaderUtil.displayResouse(mContext, (ImageView) helper.getView(R.id.item_project_bg_iv), R.drawable.plus);
            // The add tile hides the video and delete icons, so the delete listener bound below
            // cannot be reached on it.
            helper.getView(R.id.item_my_project_video_iv).setVisibility(View.GONE);
            helper.getView(R.id.item_my_delete_project_video_iv).setVisibility(View.GONE);
            helper.getView(R.id.item_project_bg_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the index stays current after
                    // earlier rows are removed.
                    mProjectBgAddImg.add(item,helper.getAdapterPosition());
                }
            });
        } else {
            ImageLoaderUtil.display(mContext, (ImageView) helper.getView(R.id.item_project_bg_iv), item.getCoverUrl());
            helper.getView(R.id.item_my_project_video_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_my_delete_project_video_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_project_bg_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProjectBgAddImg.video(item,helper.getAdapterPosition());
                }
            });
        }
        helper.getView(R.id.item_my_delete_project_video_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built for each tap, and cancel always dismisses it.
                final CustomOkCancleDialog mCustomOkCancleDialog=new CustomOkCancleDialog(mContext);
                mCustomOkCancleDialog.setmDialogListener(new CustomOkCancleDialog.DialogListener() {
                    @Override
                    public void ok(CustomOkCancleDialog customOkCancleDialog) {
                        // An item with an empty id is removed from the adapter's own list at once.
                        // An item with an id goes to the callback together with the still-open
                        // dialog, and nothing happens if no callback is set.
                        if(StringUtils.isEmpty(item.getId())){
                            remove(helper.getAdapterPosition());
                            customOkCancleDialog.dismiss();
                        }else{
                            if(mProjectBgAddImg!=null){
                                mProjectBgAddImg.delete(customOkCancleDialog,item,helper.getAdapterPosition());
                            }
                        }
                    }

                    @Override
                    public void cancle(CustomOkCancleDialog customOkCancleDialog) {
                        customOkCancleDialog.dismiss();
                    }
                });
                mCustomOkCancleDialog.show();

            }
        });
    }


    /**
     * Callback for the three tile actions, where position is the adapter position at the moment of
     * the tap.
     */
    public interface ProjectBgAddImg {
        void add(PublishResultBean bean,int position);

        void video(PublishResultBean bean,int position);

        void delete(CustomOkCancleDialog customOkCancleDialog,PublishResultBean bean,int position);
    }
}
