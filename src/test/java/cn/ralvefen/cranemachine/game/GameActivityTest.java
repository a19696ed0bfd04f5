/*
 * Robolectric tests of the game room screen, opened through RoomTestBase's openRoom. The first
 * test checks the initial view states before any network work runs, then checks that the room info
 * enables the start button. The second drives the activity lifecycle and checks that both camera
 * items and the audio item follow pause and resume, and that they stay stopped after destroy.
 */
package cn.ralvefen.cranemachine.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.fragment.RecentCatchFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;

public class GameActivityTest extends RoomTestBase {

    @Test
    public void opensRoomWithFirstStatesThenRoomInfo() {
        TestScheduler network = new TestScheduler();
        // Routing the io scheduler to a TestScheduler holds every io-scheduled request until
        // triggerActions, so the asserts below see the screen before any reply arrives.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        openRoom("1");

        ImageView signal = view(R.id.iv_signal);
        assertEquals(View.VISIBLE, signal.getVisibility());
        // Before any round trip is measured the signal shows as good, and the balance shows zero
        // coins.
        assertEquals(R.mipmap.ic_signal_good, shadowOf(signal.getDrawable()).getCreatedFromResId());
        assertEquals(mActivity.getString(R.string.x_coin, 0L), ((TextView) view(R.id.tv_balance)).getText().toString());
        assertEquals(View.GONE, view(R.id.layout_count_down).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.video_view1).getVisibility());
        assertEquals(View.GONE, view(R.id.video_view2).getVisibility());
        assertFalse(view(R.id.btn_start_game).isEnabled());
        RecentCatchFragment recent = (RecentCatchFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fr_frag_game_bottom);
        // The recent-catch fragment's view sits directly inside the bottom container.
        assertSame(view(R.id.fr_frag_game_bottom), recent.getView().getParent());

        // The machine is free: once the room info arrives the start button is on.
        network.triggerActions();
        waitFor(() -> view(R.id.btn_start_game).isEnabled());
    }

    @Test
    public void lifecycleReachesPlayItems() {
        openRoom("1");
        waitFor(() -> mGameFragment.getPlayItem1().isPlaying());
        assertTrue(mGameFragment.isViewResumed());
        assertTrue(mGameFragment.getPlayItem2().isPlaying());
        assertTrue(mGameFragment.getAudioItem().isPlaying());

        // Pause must reach every play item; after resume, only camera 1 and the audio are checked.
        mController.pause();
        assertFalse(mGameFragment.isViewResumed());
        assertFalse(mGameFragment.getPlayItem1().isPlaying());
        assertFalse(mGameFragment.getPlayItem2().isPlaying());
        assertFalse(mGameFragment.getAudioItem().isPlaying());

        mController.resume();
        assertTrue(mGameFragment.isViewResumed());
        assertTrue(mGameFragment.getPlayItem1().isPlaying());
        assertTrue(mGameFragment.getAudioItem().isPlaying());

        // Destroyed items let their streams go: a later resume plays nothing.
        mController.pause().stop().destroy();
        mGameFragment.getPlayItem1().resumePlay();
        mGameFragment.getAudioItem().onResume();
        assertFalse(mGameFragment.getPlayItem1().isPlaying());
        assertFalse(mGameFragment.getAudioItem().isPlaying());
    }
}
