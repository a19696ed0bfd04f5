package cn.ralvefen.cranemachine.game.model;

/**
 * The claw machine's commands, sent to the game server by name.
 */
public enum Cmd {
    UP, DOWN, LEFT, RIGHT, ROTATE, GRAB
}
