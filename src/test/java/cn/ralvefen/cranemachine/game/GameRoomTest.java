/*
 * End-to-end Robolectric tests of the game room against the server reached through RoomTestBase,
 * with GameProto.sUserId as the signed-in user. openRoomAndWait holds each test until the start
 * button is enabled and the expected starting balance is shown. The tests cover room info,
 * audience, charging, queueing on a busy machine, steering and grabbing, the countdown, chat,
 * camera switching and signal levels. serverCall both changes and reads server state, so a test
 * can check effects beyond the screen.
 */
package cn.ralvefen.cranemachine.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameRoomTest extends RoomTestBase {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int messageCount() {
        return ((RecyclerView) view(R.id.rv_message)).getAdapter().getItemCount();
    }

    private String message(int position) {
        RecyclerView messages = view(R.id.rv_message);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so callers wait
        // or settle first.
        return ((TextView) messages.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private void openRoomAndWait() {
        openRoom("1");
        // Waiting on both the start button and the balance text makes each test begin with the
        // room info and the balance on screen.
        waitFor(() -> view(R.id.btn_start_game).isEnabled() && text(R.id.tv_balance).equals("100币"));
    }

    private void startGame() {
        openRoomAndWait();
        click(R.id.btn_start_game);
        waitFor(() -> view(R.id.layout_playing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void roomInfoShowsPriceBusyPlayerAndStartsStreams() {
        // A game started first for another user makes the machine busy, so the room shows that
        // player and a disabled start button.
        serverCall("game/start", "room_id", "1", "user_id", "1003");
        openRoom("1");
        waitFor(() -> view(R.id.layout_player_info).getVisibility() == View.VISIBLE);

        assertEquals("10币/次", text(R.id.tv_price));
        assertEquals("小刚", text(R.id.tv_nickname));
        assertFalse(view(R.id.btn_start_game).isEnabled());
        assertTrue(mGameFragment.getPlayItem1().isPlaying());
        assertTrue(mGameFragment.getPlayItem2().isPlaying());
        assertTrue(mGameFragment.getAudioItem().isPlaying());
        // A camera's first frame fades the placeholder out.
        waitFor(() -> view(R.id.iv_video_default_holder).getAlpha() == 0f);
    }

    @Test
    public void audienceAndBalanceShow() {
        // Two other users read the room first, so once this user is in, the audience reaches
        // three.
        serverCall("room/info", "room_id", "1", "user_id", "1002");
        serverCall("room/info", "room_id", "1", "user_id", "1003");
        openRoomAndWait();
        // The room is read again each time it comes back into view, now with this user in it.
        mController.pause().stop().restart().resume();
        ViewGroup audience = view(R.id.audience_layout);
        // Child 0 of the audience layout is the avatar row and child 1 is the count label, the
        // order in which AudienceLayout adds them.
        waitFor(() -> ((ViewGroup) audience.getChildAt(0)).getChildCount() == 3);

        assertEquals("3人在看", ((TextView) audience.getChildAt(1)).getText().toString());
        assertEquals("100币", text(R.id.tv_balance));
    }

    @Test
    public void startChargesAndShowsPlaying() {
        startGame();

        assertEquals(View.GONE, view(R.id.layout_waiting).getVisibility());
        // A 10-coin price taken from 100 leaves 90, and the countdown starts at the game's 30
        // seconds.
        assertEquals("90币", text(R.id.tv_balance));
        assertEquals(View.VISIBLE, view(R.id.layout_count_down).getVisibility());
        assertEquals("30", text(R.id.tv_count_down));
        assertTrue(serverCall("user/info", "user_id", "1001").contains("\"coins\":90"));
    }

    @Test
    public void startWithTooFewCoinsShowsMessageAndChargesNothing() {
        // User 1002 holds 5 coins, below the 10-coin price, so the start is refused with a toast
        // and nothing is charged.
        GameProto.sUserId = "1002";
        openRoom("1");
        waitFor(() -> view(R.id.btn_start_game).isEnabled());
        click(R.id.btn_start_game);
        waitFor(() -> "金币不足,请充值".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, view(R.id.layout_waiting).getVisibility());
        assertTrue(serverCall("user/info", "user_id", "1002").contains("\"coins\":5"));
    }

    @Test
    public void startOnBusyMachineBooksAndDisablesButton() {
        openRoomAndWait();
        // The machine is taken by another user after this screen has loaded, so its start button
        // is still enabled when tapped.
        serverCall("game/start", "room_id", "1", "user_id", "1003");
        click(R.id.btn_start_game);
        waitFor(() -> !view(R.id.btn_start_game).isEnabled());

        // A start on a busy machine books a place instead of charging: the room reply shows booked
        // and the coins stay at 100.
        assertTrue(serverCall("room/info", "room_id", "1", "user_id", "1001").contains("\"booked\":true"));
        assertEquals(View.VISIBLE, view(R.id.layout_waiting).getVisibility());
        assertTrue(serverCall("user/info", "user_id", "1001").contains("\"coins\":100"));
    }

    @Test
    public void steerToPrizeAndGrabCatchesIt() {
        startGame();
        ImageView signal = view(R.id.iv_signal);
        // Setting a low level first makes the change back to good observable after the command.
        mGameFragment.setNetSignalLevel(1);
        click(R.id.btn_right);
        // The command's round trip on this machine is short: a good signal.
        waitFor(() -> shadowOf(signal.getDrawable()).getCreatedFromResId() == R.mipmap.ic_signal_good);
        click(R.id.btn_right);
        settle();
        click(R.id.btn_up);
        settle();
        click(R.id.btn_go);
        // The result message and the return to the waiting layout together mark the end of the
        // game.
        waitFor(() -> messageCount() == 1 && view(R.id.layout_waiting).getVisibility() == View.VISIBLE);

        assertEquals("恭喜,抓中了!", message(0));
        // The room is free again, the balance is read again and the catch is listed.
        waitFor(() -> view(R.id.btn_start_game).isEnabled());
        assertEquals("90币", text(R.id.tv_balance));
        RecyclerView caught = view(R.id.rv_caught);
        waitFor(() -> caught.getAdapter().getItemCount() == 1);
    }

    @Test
    public void countdownTicksAndGrabsAtZero() {
        startGame();
        // mClock is advanced by hand: 12 of 30 seconds leaves 18 on the label and 12 on a progress
        // ring whose max is 30.
        mClock.advanceTimeBy(12, TimeUnit.SECONDS);
        settle();

        assertEquals("18", text(R.id.tv_count_down));
        DonutProgress progress = view(R.id.donut_progress);
        assertEquals(30, progress.getMax());
        assertEquals(12f, progress.getProgress(), 0f);

        // The remaining 18 seconds reach zero, which grabs without any input and yields the missed
        // message.
        mClock.advanceTimeBy(18, TimeUnit.SECONDS);
        waitFor(() -> messageCount() == 1);
        assertEquals("差一点,没抓中", message(0));
        assertEquals(View.GONE, view(R.id.layout_count_down).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_waiting).getVisibility());
    }

    @Test
    public void commandWhenNotPlayingShowsServerMessage() {
        openRoomAndWait();
        // The server rejects a command sent outside a game, and its message appears as a toast.
        click(R.id.btn_up);
        waitFor(() -> "你不在游戏中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatIsSentAndListedButEmptyTextIsNot() {
        openRoomAndWait();
        click(R.id.btn_message);
        InputMethodDialog dialog = mGameFragment.getImeDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_message);

        // Whitespace-only text trims to empty, so nothing is sent and the dialog stays open.
        input.setText("   ");
        dialog.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(0, messageCount());
        assertTrue(dialog.isShowing());

        input.setText("你好");
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> messageCount() == 1);
        assertEquals("小明: 你好", message(0));
        assertFalse(dialog.isShowing());

        // A quick-chat tag's tap sends it.
        click(R.id.btn_message);
        // The first tag is the first phrase from ImeTagHelper, and tapping it sends that phrase
        // without any typing.
        ViewGroup tags = dialog.findViewById(R.id.layout_tags);
        tags.getChildAt(0).performClick();
        waitFor(() -> messageCount() == 2);
        assertEquals("小明: 加油!", message(1));
    }

    @Test
    public void switchCameraShowsTheOtherView() {
        openRoom("1");
        // Switching shows camera 2 and hides camera 1 at once, with no waiting; a second switch
        // brings camera 1 back.
        click(R.id.btn_switch_camera);
        assertEquals(View.VISIBLE, view(R.id.video_view2).getVisibility());
        assertEquals(View.GONE, view(R.id.video_view1).getVisibility());
        settle();
        click(R.id.btn_switch_camera);
        assertEquals(View.VISIBLE, view(R.id.video_view1).getVisibility());
    }

    @Test
    public void signalLevelsFollowRoundTripTime() {
        openRoom("1");
        ImageView signal = view(R.id.iv_signal);
        // Round trip times map to three levels: 50 is good, 75 is so-so with no warning, 150 is
        // bad with the warning shown, and 0 also counts as bad.
        mGameFragment.setNetSignal(75);
        assertEquals(R.mipmap.ic_signal_soso, shadowOf(signal.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.layout_bad_signal).getVisibility());
        mGameFragment.setNetSignal(150);
        assertEquals(R.mipmap.ic_signal_bad, shadowOf(signal.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.layout_bad_signal).getVisibility());
        mGameFragment.setNetSignal(0);
        assertEquals(R.mipmap.ic_signal_bad, shadowOf(signal.getDrawable()).getCreatedFromResId());
        mGameFragment.setNetSignal(50);
        assertEquals(R.mipmap.ic_signal_good, shadowOf(signal.getDrawable()).getCreatedFromResId());
    }
}
