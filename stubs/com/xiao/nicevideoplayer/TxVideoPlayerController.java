// Stand-in for NiceVideoPlayer's TxVideoPlayerController (the app's modified copy with FinshListener): the
// cover image, a back control and the title over it, and a full-screen toggle; views built in code.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The library's controller also carries play, pause, progress and clarity controls that follow the
 * player's state; this stub has none of them, so it never starts or shows playback.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mFullScreen;
    private NiceVideoPlayer mNiceVideoPlayer;
    private FinshListener mFinshListener;

    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = whiteText(context, "<", padding);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen();
                } else if (mFinshListener != null) {
                    mFinshListener.activityFinish();
                }
            }
        });
        top.addView(back);
        mTitle = whiteText(context, "", padding);
        top.addView(mTitle);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mFullScreen = whiteText(context, "全屏", padding);
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen();
                } else {
                    mNiceVideoPlayer.enterFullScreen();
                }
            }
        });
        addView(mFullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static TextView whiteText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        this.mNiceVideoPlayer = niceVideoPlayer;
    }

    void onFullScreenChanged(boolean fullScreen) {
        mFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ImageView imageView() {
        return mImage;
    }

    public void setmFinshListener(FinshListener finshListener) {
        this.mFinshListener = finshListener;
    }

    public interface FinshListener {
        void activityFinish();
    }
}
