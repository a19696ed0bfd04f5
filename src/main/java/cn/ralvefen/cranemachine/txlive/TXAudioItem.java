/*
 * Plays one audio stream through a TXPlayItem with camera index 0 and forwards the activity-style
 * lifecycle calls to it one for one.
 */
package cn.ralvefen.cranemachine.txlive;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The room's sound stream, played on a hidden video view.
 */
public class TXAudioItem {
    private final TXPlayItem mPlayItem;

    public TXAudioItem(TXCloudVideoView videoView) {
        this.mPlayItem = new TXPlayItem(videoView, 0);
    }

    public int startPlay(String playUrl) {
        return this.mPlayItem.startPlay(playUrl);
    }

    public void onResume() {
        this.mPlayItem.resumePlay();
    }

    public void onPause() {
        this.mPlayItem.pausePlay();
    }

    public void onDestroy() {
        this.mPlayItem.destroyPlay();
    }

    /**
     * After onDestroy this returns false, and onResume does nothing because the item's remembered
     * URL has been cleared.
     */
    public boolean isPlaying() {
        return this.mPlayItem.isPlaying();
    }
}
