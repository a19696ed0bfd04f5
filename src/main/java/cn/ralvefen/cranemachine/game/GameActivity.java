/*
 * Opens a room, by the id given to newIntent or a default when started without one, places the
 * game and recent-catch fragments, and wires one GamePresenter into both. A new presenter is built
 * on every onCreate, after recreation too, and destroyed in onDestroy so its pending requests and
 * countdown stop. It also takes the share hook and hands the address to the system share chooser.
 */
package cn.ralvefen.cranemachine.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;
import cn.ralvefen.cranemachine.game.fragment.RecentCatchFragment;

/**
 * The game room, and the app's start: GameFragment with the room's recent catches in its bottom
 * slot, both driven by one GamePresenter.
 */
public class GameActivity extends FragmentActivity implements ShareDialogAction {
    private static final String EXTRA_ROOM_ID = "room_id";
    /** The room the launcher opens. */
    private static final String DEFAULT_ROOM_ID = "1";

    private GamePresenter mGamePresenter;

    /**
     * Rooms should be opened through this intent so the id arrives under the key onCreate reads.
     */
    public static Intent newIntent(Context context, String roomId) {
        return new Intent(context, GameActivity.class).putExtra(EXTRA_ROOM_ID, roomId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game);
        String roomId = this.getIntent().getStringExtra(EXTRA_ROOM_ID);
        if (roomId == null) {
            roomId = DEFAULT_ROOM_ID;
        }

        // Fragments restored after a restart keep their place; either way they get the presenter
        // before their views are created.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        GameFragment gameFragment = (GameFragment) fragmentManager.findFragmentById(R.id.fl_game);
        RecentCatchFragment recentCatchFragment = (RecentCatchFragment) fragmentManager.findFragmentById(R.id.fr_frag_game_bottom);
        // No game fragment means a fresh start, so both fragments are created and added in one
        // transaction.
        if (gameFragment == null) {
            gameFragment = new GameFragment();
            recentCatchFragment = RecentCatchFragment.newInstance(roomId);
            fragmentManager.beginTransaction()
                    .add(R.id.fl_game, gameFragment)
                    .add(R.id.fr_frag_game_bottom, recentCatchFragment)
                    .commit();
        }
        // commit() runs later, so the presenter and both fragments are linked before the fragments
        // are attached.
        this.mGamePresenter = new GamePresenter(this, roomId, gameFragment, recentCatchFragment);
        gameFragment.setGamePresenter(this.mGamePresenter);
        recentCatchFragment.setGamePresenter(this.mGamePresenter);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super keeps late network answers and countdown ticks from reaching
        // views that are being torn down.
        this.mGamePresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showShareDialog(String shareUrl) {
        // The address goes out as plain text; the chooser lets the user pick the app and is titled
        // with the share string.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl);
        this.startActivity(Intent.createChooser(share, this.getString(R.string.share)));
    }
}
