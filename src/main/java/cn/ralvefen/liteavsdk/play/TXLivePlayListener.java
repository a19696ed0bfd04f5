package cn.ralvefen.liteavsdk.play;

import android.os.Bundle;

/**
 * The live player's events, with the item that plays and the URL it plays.
 */
public interface TXLivePlayListener<T> {
    void onPlayEvent(T playItem, String playUrl, int event, Bundle bundle);

    void onNetStatus(T playItem, String playUrl, Bundle bundle);
}
