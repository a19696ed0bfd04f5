/*
 * Declares how the room's screens and its logic meet: GameView is what the presenter drives on the
 * game screen, RecentCatchView is the history list it refreshes after a game, and Presenter is
 * what the views call back into. The activity builds one presenter and hands it to both views
 * through setGamePresenter.
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.txlive.TXAudioItem;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;

/**
 * The game room: its views and the presenter that drives them.
 */
public interface GameContract {

    interface GameView {
        void setGamePresenter(Presenter gamePresenter);

        /**
         * The presenter starts the video and audio items only while this returns true.
         */
        boolean isViewResumed();

        InputMethodDialog getImeDialog();

        void setAudience(AudienceListBean audienceList);

        void setPlayerInfo(GamePlayer gamePlayer);

        /**
         * Called with the room's can-play flag, booked flag and queue length; after a booking,
         * with false, true and the new queue length.
         */
        void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum);

        void switchGameStatus(boolean playing);

        void setSpendCoin(int needCoin);

        void setBalance(long balance);

        void setCameraVisible(int cameraIndex);

        /**
         * Gets the round's length and the seconds elapsed, counting from 0 up to totalSecond.
         */
        void setCountProgress(int totalSecond, int currSecond);

        void setCountDownText(boolean visible, int second);

        void appendMessage(MessageItem messageItem);

        /**
         * rtt is a control command's round trip in milliseconds.
         */
        void setNetSignal(float rtt);

        void showSoundIcon(boolean visible);

        TXAudioItem getAudioItem();

        TXPlayItem getPlayItem1();

        TXPlayItem getPlayItem2();
    }

    /**
     * The presenter calls updateList after each finished game.
     */
    interface RecentCatchView {
        void setGamePresenter(Presenter gamePresenter);

        /**
         * Fetches the room's catches again, now and after delay milliseconds.
         */
        void updateList(long delay);
    }

    interface Presenter {
        /**
         * Should run before a room-info answer arrives on a resumed view, since that answer starts
         * these items.
         */
        void configLiveItems(TXPlayItem playItem1, TXPlayItem playItem2, TXAudioItem audioItem);

        void loadRoomInfo();

        void fetchAudience();

        void fetchMyInfo();

        void onClickStartPlay();

        void sendControlCmd(Cmd cmd, boolean fromUser);

        void sendChatMessage(String msg);

        void toSwitchCamera();

        int currentCameraIndex();

        boolean canPlay();

        boolean isBooked();

        int getWaitingNum();

        String getRoomId();
    }
}
