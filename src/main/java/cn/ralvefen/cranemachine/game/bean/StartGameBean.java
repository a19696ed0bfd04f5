package cn.ralvefen.cranemachine.game.bean;

/**
 * The answer to a start: either a game (charged, with its time) or a place in the queue.
 */
public class StartGameBean {
    public DataBean data;

    public static class DataBean {
        public boolean booked;
        public int waiting_num;
        public long balance;
        public int seconds;
    }
}
