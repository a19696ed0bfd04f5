package cn.ralvefen.cranemachine.game.model.intfc;

import android.content.Context;

/**
 * A line of the game room's message list.
 */
public interface MessageItem {
    CharSequence getMessage(Context context);
}
