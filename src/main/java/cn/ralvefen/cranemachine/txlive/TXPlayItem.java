/*
 * Wraps one TXLivePlayer bound to a video view. It remembers the URL it last started, so it can
 * skip a duplicate start and refuse to resume after a failed start or after destroyPlay. Player
 * events are passed to an optional TXLivePlayListener together with this item and the current URL.
 * Call startPlay before resumePlay, and destroyPlay last; destroyPlay detaches the listener and
 * stops the player.
 */
package cn.ralvefen.cranemachine.txlive;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvefen.liteavsdk.play.TXLivePlayListener;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One live stream (a camera of the machine) played on one video view.
 */
public class TXPlayItem {
    private final TXLivePlayer mPlayer;
    private final int mCameraIndex;
    /**
     * Non-null only after a start that returned 0; destroyPlay clears it again.
     */
    private String mPlayUrl;
    private TXLivePlayListener<TXPlayItem> mListener;

    public TXPlayItem(TXCloudVideoView videoView, int cameraIndex) {
        this.mCameraIndex = cameraIndex;
        this.mPlayer = new TXLivePlayer(videoView.getContext());
        this.mPlayer.setPlayerView(videoView);
        this.mPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (TXPlayItem.this.mListener != null) {
                    TXPlayItem.this.mListener.onPlayEvent(TXPlayItem.this, TXPlayItem.this.mPlayUrl, event, param);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
                if (TXPlayItem.this.mListener != null) {
                    TXPlayItem.this.mListener.onNetStatus(TXPlayItem.this, TXPlayItem.this.mPlayUrl, status);
                }
            }
        });
    }

    public void setTXLivePlayListener(TXLivePlayListener<TXPlayItem> listener) {
        this.mListener = listener;
    }

    public int getCameraIndex() {
        return this.mCameraIndex;
    }

    /**
     * Plays playUrl, unless it plays already; returns the player's code (negative on failure).
     */
    public int startPlay(String playUrl) {
        // A second call with the same URL while the player reports playing returns 0 and does not
        // restart the stream.
        if (TextUtils.equals(playUrl, this.mPlayUrl) && this.mPlayer.isPlaying()) {
            return 0;
        }
        // URLs that begin with rtmp play as RTMP, and any other URL, null included, plays as FLV;
        // an http URL ending in .flv, for example, takes the FLV type.
        int playType = playUrl != null && playUrl.startsWith("rtmp")
                ? TXLiveConstants.PLAY_TYPE_LIVE_RTMP : TXLiveConstants.PLAY_TYPE_LIVE_FLV;
        int result = this.mPlayer.startPlay(playUrl, playType);
        // A failed start clears the remembered URL, so resumePlay will not try to resume it.
        this.mPlayUrl = result == 0 ? playUrl : null;
        return result;
    }

    public void resumePlay() {
        if (this.mPlayUrl != null) {
            this.mPlayer.resume();
        }
    }

    public void pausePlay() {
        this.mPlayer.pause();
    }

    public void destroyPlay() {
        this.mPlayer.setPlayListener(null);
        this.mPlayer.stopPlay(true);
        this.mPlayUrl = null;
    }

    public boolean isPlaying() {
        return this.mPlayer.isPlaying();
    }
}
