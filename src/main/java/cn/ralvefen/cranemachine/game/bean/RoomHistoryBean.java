package cn.ralvefen.cranemachine.game.bean;

import java.util.List;

/**
 * The room's recent games, newest first.
 */
public class RoomHistoryBean {
    public List<DataBean> data;

    public static class DataBean {
        public String nickname;
        public String avatar;
        public boolean caught;
        /** The game's recording; empty for a miss. */
        public String video_url;
        /** When the game ended, in milliseconds since the epoch. */
        public long time;

        public String getVideoUrl() {
            return this.video_url;
        }
    }
}
