package cn.ralvefen.cranemachine.home.bean;

/**
 * A user's profile and coin balance.
 */
public class UserInfoBean {
    public DataBean data;

    public static class DataBean {
        public String user_id;
        public String nickname;
        public String avatar;
        public long coins;
    }
}
