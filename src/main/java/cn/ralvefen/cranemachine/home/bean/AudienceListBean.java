/*
 * The parsed audience reply. Each viewer entry implements AudienceLayout.Audience, so an
 * AudienceAdapter can hold these entries directly and read their avatar URL from them.
 */
package cn.ralvefen.cranemachine.home.bean;

import cn.ralvefen.cranemachine.home.widget.AudienceLayout;

import java.util.List;

/**
 * The room's viewers; total counts them all.
 */
public class AudienceListBean {
    public List<DataBean> data;
    public int total;

    public static class DataBean implements AudienceLayout.Audience {
        public String user_id;
        public String nickname;
        public String avatar;

        @Override
        public String getAvatar() {
            return this.avatar;
        }
    }
}
