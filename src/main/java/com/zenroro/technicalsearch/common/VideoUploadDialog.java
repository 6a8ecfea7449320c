/*
 * Lets the user pick a video, copies it and its first frame into the app cache on an io thread,
 * fetches an upload signature, then uploads the video and then the cover through one TXUGCPublish.
 * That publisher's listener drives the sequence. mVideoUrl tells the two uploads apart: it is null
 * while the video goes up and holds its URL once it is done, so the next completion belongs to the
 * cover. Subclasses only supply the title. A failed step shows a toast and re-enables the choose
 * button.
 */
package com.zenroro.technicalsearch.common;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.rxhttp.OnError;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.zenroro.technicalsearch.videopublish.PublishResultBean;
import com.zenroro.technicalsearch.videoupload.TXUGCPublish;
import com.zenroro.technicalsearch.videoupload.TXUGCPublishTypeDef;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rxhttp.RxHttp;

/**
 * Picks a video on the device, uploads it and a frame of it as the cover, then posts
 * Message{what = 1, obj = PublishResultBean} on EventBus for the project form and closes.
 */
public abstract class VideoUploadDialog extends DialogFragment implements View.OnClickListener {
    /**
     * onActivityResult matches this code, so only the chooser's result starts an upload.
     */
    private static final int CHOOSE_VIDEO_REQUEST = 10010;

    private TextView mChooseTv;
    private TextView mStateTv;
    /**
     * Created on the first successful signature and reused for later rounds; its single listener
     * handles both the video and the cover completions.
     */
    private TXUGCPublish mTxugcPublish;
    /**
     * Signature from the latest GET_UPLOAD_SIGN reply; the video and cover publish calls of one
     * round both use it.
     */
    private String mSignature;
    private File mCoverFile;
    /**
     * Null until the video upload completes; onMediaPublishComplete reads it to tell a video
     * completion from a cover completion, and progress is shown only while it is null.
     */
    private String mVideoUrl;

    protected abstract String getTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_upload, container, false);
        ((TextView) view.findViewById(R.id.video_upload_title_tv)).setText(getTitle());
        mChooseTv = view.findViewById(R.id.video_upload_choose_tv);
        mStateTv = view.findViewById(R.id.video_upload_state_tv);
        mChooseTv.setOnClickListener(this);
        view.findViewById(R.id.video_upload_cancel_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_upload_choose_tv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                // Started on the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, CHOOSE_VIDEO_REQUEST);
                break;
            case R.id.video_upload_cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the dialog unchanged.
        if (requestCode == CHOOSE_VIDEO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            upload(data.getData());
        }
    }

    /**
     * Copies the video into the cache and saves its first frame as a jpg there (off the main
     * thread), gets an upload signature, then uploads the video.
     */
    private void upload(Uri uri) {
        Context context = getActivity().getApplicationContext();
        // Fixed names in the cache directory, so each round overwrites the previous round's video
        // and cover.
        File videoFile = new File(context.getCacheDir(), "upload_video.mp4");
        mCoverFile = new File(context.getCacheDir(), "upload_cover.jpg");
        // Stays disabled until fail() or the final completion re-enables it, so a second pick
        // cannot start while a round is running.
        mChooseTv.setEnabled(false);
        mStateTv.setText("处理中");
        // An IOException thrown in saveFiles ends the chain in the error callback, which calls
        // fail().
        Observable.fromCallable(() -> {
            saveFiles(context, uri, videoFile, mCoverFile);
            return videoFile;
        })
                .subscribeOn(Schedulers.io())
                .flatMap(file -> RxHttp.get(Url.GET_UPLOAD_SIGN).asResponse(String.class))
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain((AppCompatActivity) getActivity()))
                .subscribe(s -> {
                    mSignature = s;
                    // Reset for each round, so the first completion is treated as the video's even
                    // after an earlier round set it.
                    mVideoUrl = null;
                    if (mTxugcPublish == null) {
                        initTXUGCPublish(context);
                    }
                    publish(videoFile.getPath());
                }, (OnError) error -> fail(error.getErrorMsg()));
    }

    private static void saveFiles(Context context, Uri uri, File videoFile, File coverFile) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(videoFile)) {
            // Copies in 8192-byte chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFile.getPath());
        // Asks for the frame at time 0 microseconds. A null result means the video could not be
        // decoded, and the IOException below ends the round through fail().
        Bitmap frame = retriever.getFrameAtTime(0);
        retriever.release();
        if (frame == null) {
            throw new IOException("无法读取该视频");
        }
        try (OutputStream out = new FileOutputStream(coverFile)) {
            // Written as JPEG at quality 90.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void initTXUGCPublish(Context context) {
        mTxugcPublish = new TXUGCPublish(context, SpUtils.getSharedStringData(context, "user_id"));
        mTxugcPublish.setListener(new TXUGCPublishTypeDef.ITXMediaPublishListener() {
            @Override
            public void onMediaPublishProgress(long uploadBytes, long totalBytes) {
                // Progress is shown only for the video. totalBytes > 0 avoids a division by zero,
                // and multiplying before dividing keeps whole percents: 5242880 of 10485760 bytes
                // gives 524288000 / 10485760 = 50%.
                if (mVideoUrl == null && totalBytes > 0) {
                    mStateTv.setText("上传中 " + uploadBytes * 100 / totalBytes + "%");
                }
            }

            @Override
            public void onMediaPublishComplete(TXUGCPublishTypeDef.TXMediaPublishResult result) {
                // A dialog closed during the upload hands nothing back.
                if (!isAdded()) {
                    return;
                }
                // A nonzero retCode ends the round. A leftover mVideoUrl from a failed cover
                // upload is cleared when the next round starts.
                if (result.retCode != 0) {
                    fail(result.descMsg);
                } else if (mVideoUrl == null) {
                    // The video is up; the cover goes next.
                    mVideoUrl = result.mediaURL;
                    // The cover is uploaded with the same signature as the video.
                    publish(mCoverFile.getPath());
                } else {
                    PublishResultBean bean = new PublishResultBean();
                    bean.setVideoUrl(mVideoUrl);
                    bean.setCoverUrl(result.mediaURL);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bean;
                    EventBus.getDefault().post(message);
                    // The button and the state text are reset before dismiss.
                    mChooseTv.setEnabled(true);
                    mStateTv.setText("");
                    dismiss();
                }
            }
        });
    }

    private void publish(String path) {
        TXUGCPublishTypeDef.TXMediaPublishParam param = new TXUGCPublishTypeDef.TXMediaPublishParam();
        param.signature = mSignature;
        param.mediaPath = path;
        mTxugcPublish.publishMedia(param);
    }

    /**
     * Shared by every failure path: it toasts the message and returns the dialog to a state where
     * another video can be picked.
     */
    private void fail(String msg) {
        ToastUtil.toastShortMessage(msg);
        mChooseTv.setEnabled(true);
        mStateTv.setText("");
    }
}
