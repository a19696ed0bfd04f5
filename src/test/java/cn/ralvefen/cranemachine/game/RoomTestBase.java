package cn.ralvefen.cranemachine.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test gets a fresh game server stand-in on a free loopback port, with the app pointed at it
 * as user 1001, and a clock for the countdown that the test moves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoomTestBase {
    protected GameServer mServer;
    protected final TestScheduler mClock = new TestScheduler();
    protected ActivityController<GameActivity> mController;
    protected GameActivity mActivity;
    protected GameFragment mGameFragment;

    @Before
    public void startServer() throws IOException {
        mServer = GameServer.start(0);
        GameProto.sBaseUrl = mServer.getBaseUrl();
        GameProto.sUserId = "1001";
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> mClock);
    }

    @After
    public void stopServer() {
        RxJavaPlugins.reset();
        mServer.stop();
    }

    /** Starts the app in room roomId, as its launcher does with a room id. */
    protected void openRoom(String roomId) {
        mController = Robolectric.buildActivity(GameActivity.class,
                GameActivity.newIntent(RuntimeEnvironment.getApplication(), roomId)).setup();
        mActivity = mController.get();
        mGameFragment = (GameFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fl_game);
    }

    /** Runs the main thread, where the server's answers arrive, until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets every answer still on its way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) mActivity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the server as another user would, e.g. "game/start", "room_id", "1", "user_id", "1003". */
    protected String serverCall(String path, String... params) {
        Map<String, String> query = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            query.put(params[i], params[i + 1]);
        }
        return mServer.answer(path, query);
    }
}
