// Stand-in for NiceVideoPlayer's player view (the app's modified copy): no video decoding; it keeps the
// source, holds the controller and moves between its own place and full screen.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    /** The library's player type that plays through IjkPlayer. */
    public static final int TYPE_IJK = 111;

    private final FrameLayout mContainer;
    private TxVideoPlayerController mController;
    private int mPlayerType;
    private String mUrl;
    private boolean mFullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setPlayerType(int playerType) {
        this.mPlayerType = playerType;
    }

    /** This player becomes the one the manager answers for. */
    public void setUp(String url, Map<String, String> headers) {
        this.mUrl = url;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
    }

    public void setController(TxVideoPlayerController controller) {
        mContainer.removeView(mController);
        mController = controller;
        controller.setNiceVideoPlayer(this);
        mContainer.addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** The player's content covers the activity's content view. */
    public void enterFullScreen() {
        if (mFullScreen) {
            return;
        }
        removeView(mContainer);
        contentView().addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFullScreen = true;
        mController.onFullScreenChanged(true);
    }

    public boolean exitFullScreen() {
        if (!mFullScreen) {
            return false;
        }
        contentView().removeView(mContainer);
        addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFullScreen = false;
        mController.onFullScreenChanged(false);
        return true;
    }

    /** This stand-in has no tiny window. */
    public boolean isTinyWindow() {
        return false;
    }

    public boolean exitTinyWindow() {
        return false;
    }

    public void release() {
        exitFullScreen();
    }

    private ViewGroup contentView() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((Activity) context).findViewById(android.R.id.content);
    }
}
