package cn.ralvefen.cranemachine.game.bean;

import cn.ralvefen.cranemachine.game.model.GamePlayer;

/**
 * The room as the signed-in user sees it.
 */
public class RoomInfoBean {
    public DataBean data;

    public static class DataBean {
        public int price;
        /** The machine is free for this user. */
        public boolean can_play;
        public boolean booked;
        public int waiting_num;
        /** Null while nobody plays. */
        public GamePlayer player;
        public String camera1;
        public String camera2;
        public String audio;
    }
}
