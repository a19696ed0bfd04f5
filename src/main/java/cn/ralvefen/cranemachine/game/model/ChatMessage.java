package cn.ralvefen.cranemachine.game.model;

import android.content.Context;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

/**
 * A chat line: who said what. Filled from the server's reply.
 */
public class ChatMessage implements MessageItem {
    public String nickname;
    public String text;

    @Override
    public CharSequence getMessage(Context context) {
        return context.getString(R.string.chat_line, this.nickname, this.text);
    }
}
