package cn.ralvefen.cranemachine.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RecentCatchTest extends RoomTestBase {

    /** User 1003 plays a game in room 1: a catch when steered onto the prize, else a miss. */
    private String playAsOther(boolean catchIt) {
        serverCall("game/start", "room_id", "1", "user_id", "1003");
        if (catchIt) {
            for (String cmd : new String[]{"RIGHT", "RIGHT", "UP"}) {
                serverCall("game/control", "room_id", "1", "user_id", "1003", "cmd", cmd);
            }
        }
        String result = serverCall("game/control", "room_id", "1", "user_id", "1003", "cmd", "GRAB");
        int start = result.indexOf("\"video_url\":\"") + 13;
        return result.substring(start, result.indexOf('"', start));
    }

    private View row(int position) {
        RecyclerView caught = view(R.id.rv_caught);
        waitFor(() -> caught.findViewHolderForAdapterPosition(position) != null);
        return caught.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent nextStarted() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void roomHistoryIsListedNewestFirst() {
        playAsOther(false);
        playAsOther(true);
        openRoom("1");
        View newest = row(0);

        assertEquals(2, ((RecyclerView) view(R.id.rv_caught)).getAdapter().getItemCount());
        assertEquals("小刚", ((TextView) newest.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("抓中", ((TextView) newest.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("未抓中", ((TextView) row(1).findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void playOpensTheVideoOrSaysThereIsNone() {
        String videoUrl = playAsOther(true);
        playAsOther(false);
        openRoom("1");

        row(0).findViewById(R.id.btn_play).performClick();
        assertEquals(mActivity.getString(R.string.text48), ShadowToast.getTextOfLatestToast());

        row(1).findViewById(R.id.btn_play).performClick();
        Intent play = nextStarted();
        assertEquals(PlayVodActivity.class.getName(), play.getComponent().getClassName());
        VideoView video = start(PlayVodActivity.class, play).findViewById(R.id.video_view);
        assertEquals(videoUrl, shadowOf(video).getVideoPath());
    }

    @Test
    public void shareHandsTheSharePageOfTheVideo() {
        String videoUrl = playAsOther(true);
        openRoom("1");
        row(0).findViewById(R.id.btn_share).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://crane.example/share/html/share.html?video=" + videoUrl.replace(":", "%3A").replace("/", "%2F"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void audienceTapsOpenProfileAndRoomAudience() {
        serverCall("room/info", "room_id", "1", "user_id", "1003");
        openRoom("1");
        ViewGroup audience = view(R.id.audience_layout);
        waitFor(() -> ((ViewGroup) audience.getChildAt(0)).getChildCount() > 0);

        ((ViewGroup) audience.getChildAt(0)).getChildAt(0).performClick();
        UserInformationActivity profile = start(UserInformationActivity.class, nextStarted());
        TextView nickname = profile.findViewById(R.id.tv_nickname);
        waitFor(() -> "小刚".contentEquals(nickname.getText()));

        audience.getChildAt(1).performClick();
        UserListActivity users = start(UserListActivity.class, nextStarted());
        ListView list = users.findViewById(R.id.lv_users);
        waitFor(() -> list.getCount() == 2);
        assertEquals("小刚", list.getItemAtPosition(0));
    }

    @Test
    public void rechargeOpensMyCoins() {
        openRoom("1");
        click(R.id.btn_recharge);
        MyCoinsActivity coins = start(MyCoinsActivity.class, nextStarted());
        TextView balance = coins.findViewById(R.id.tv_coins);
        waitFor(() -> "100币".contentEquals(balance.getText()));
    }
}
