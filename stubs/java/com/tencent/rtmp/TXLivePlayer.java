// Stand-in for the Tencent live SDK's player, a renderer that cannot run on the JVM: it decodes no
// stream. It keeps the play state, refuses an empty URL and reports play begin and the first frame
// to its listener on the main thread, as the real player does once a stream arrives.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        // Nothing is drawn: no stream is decoded here.
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.mListener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        this.mPlaying = true;
        this.post(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        this.post(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
        return 0;
    }

    public void pause() {
        this.mPlaying = false;
    }

    public void resume() {
        this.mPlaying = true;
    }

    public int stopPlay(boolean clearLastFrame) {
        this.mPlaying = false;
        this.mHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    private void post(final int event) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TXLivePlayer.this.mListener != null) {
                    TXLivePlayer.this.mListener.onPlayEvent(event, new Bundle());
                }
            }
        });
    }
}
