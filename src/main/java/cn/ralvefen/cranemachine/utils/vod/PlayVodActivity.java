/*
 * Screen that plays the video at the URL passed in through newIntent on the platform VideoView,
 * starting as soon as the activity is created.
 */
package cn.ralvefen.cranemachine.utils.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import cn.ralvefen.cranemachine.R;

/**
 * Plays a recorded game's video.
 */
public class PlayVodActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static Intent newIntent(Context context, String url) {
        return new Intent(context, PlayVodActivity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_play_vod);
        VideoView videoView = this.findViewById(R.id.video_view);
        // start may be called before the video is prepared; VideoView begins playback once
        // preparation finishes.
        videoView.setVideoPath(this.getIntent().getStringExtra(EXTRA_URL));
        videoView.start();
    }
}
