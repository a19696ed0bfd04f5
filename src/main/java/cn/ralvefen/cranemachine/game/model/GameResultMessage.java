/*
 * A message-list entry that renders a game's outcome as one of two fixed strings, chosen by the
 * flag given to the constructor.
 */
package cn.ralvefen.cranemachine.game.model;

import android.content.Context;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

/**
 * The end of a game: caught or missed.
 */
public class GameResultMessage implements MessageItem {
    private final boolean mCaught;

    public GameResultMessage(boolean caught) {
        this.mCaught = caught;
    }

    @Override
    public CharSequence getMessage(Context context) {
        // true selects game_caught and false selects game_missed.
        return context.getString(this.mCaught ? R.string.game_caught : R.string.game_missed);
    }
}
