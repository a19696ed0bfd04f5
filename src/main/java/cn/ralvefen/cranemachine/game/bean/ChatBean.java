package cn.ralvefen.cranemachine.game.bean;

import cn.ralvefen.cranemachine.game.model.ChatMessage;

/**
 * The chat line as the server stored it.
 */
public class ChatBean {
    public ChatMessage data;
}
