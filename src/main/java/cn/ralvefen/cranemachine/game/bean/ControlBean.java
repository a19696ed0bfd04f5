package cn.ralvefen.cranemachine.game.bean;

/**
 * The answer to a claw command; a grab ends the game with its result.
 */
public class ControlBean {
    public DataBean data;

    public static class DataBean {
        public boolean over;
        public boolean caught;
        public String video_url;
    }
}
