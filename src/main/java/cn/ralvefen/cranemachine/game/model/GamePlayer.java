package cn.ralvefen.cranemachine.game.model;

/**
 * The user playing the machine now.
 */
public class GamePlayer {
    public String name;
    public String avatar;
}
