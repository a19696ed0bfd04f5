/*
 * A FrameLayout that creates its own TXCloudVideoView and sizes it to fill the layout. Layouts can
 * declare this view, and callers fetch the inner view through getVideoView to hand it to a player.
 */
package cn.ralvefen.liteavsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A layout holding the video view that a live stream plays on.
 */
public class LiveVideoView extends FrameLayout {
    private final TXCloudVideoView mVideoView;

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mVideoView = new TXCloudVideoView(context);
        this.addView(this.mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TXCloudVideoView getVideoView() {
        return this.mVideoView;
    }
}
