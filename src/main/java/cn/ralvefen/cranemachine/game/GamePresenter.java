/*
 * Runs the game room: each GameProto call is made on an IO thread, answered on the main thread,
 * and pushed into the game view or the recent-catch view. Room info sets the play, booking and
 * queue state the getters report; starting a game starts a local countdown that sends a grab when
 * it runs out; a control answer marked over shows the result and refreshes balance, room and
 * history. Running requests and the countdown are held in one CompositeDisposable that destroy()
 * clears.
 */
package cn.ralvefen.cranemachine.game;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.game.bean.ChatBean;
import cn.ralvefen.cranemachine.game.bean.ControlBean;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GameResultMessage;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.UserInfoBean;
import cn.ralvefen.cranemachine.txlive.TXAudioItem;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The game room's logic: asks the game server through GameProto and shows the answers on the
 * views, on the main thread. Errors show the server's message.
 */
public class GamePresenter implements GameContract.Presenter {
    /** The recording of a game reaches the history a moment after the game, so it is fetched again then. */
    private static final long HISTORY_REFRESH_DELAY = 3000;

    /**
     * Used only to show error toasts.
     */
    private final Context mContext;
    private final String mRoomId;
    private final GameContract.GameView mGameView;
    private final GameContract.RecentCatchView mRecentCatchView;
    /**
     * Holds each request while it runs and the current countdown.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Set by configLiveItems; loadRoomInfo starts them when the view is resumed.
     */
    private TXPlayItem mPlayItem1;
    private TXPlayItem mPlayItem2;
    private TXAudioItem mAudioItem;
    /**
     * The camera shown, 1 or 2; toSwitchCamera flips it.
     */
    private int mCameraIndex = 1;
    /**
     * These three mirror the last room-info or start-game answer.
     */
    private boolean mCanPlay;
    private boolean mBooked;
    private int mWaitingNum;
    /**
     * The running countdown's subscription, or null when none runs.
     */
    private Disposable mCountDown;

    public GamePresenter(Context context, String roomId, GameContract.GameView gameView, GameContract.RecentCatchView recentCatchView) {
        this.mContext = context;
        this.mRoomId = roomId;
        this.mGameView = gameView;
        this.mRecentCatchView = recentCatchView;
    }

    @Override
    public void configLiveItems(TXPlayItem playItem1, TXPlayItem playItem2, TXAudioItem audioItem) {
        this.mPlayItem1 = playItem1;
        this.mPlayItem2 = playItem2;
        this.mAudioItem = audioItem;
    }

    @Override
    public void loadRoomInfo() {
        this.request(GameProto.get().rxRoomInfo(this.mRoomId), new SuccessFailureAction<RoomInfoBean>() {
            @Override
            public void onSuccess(RoomInfoBean roomInfoBean) {
                // The state is stored first so the getters agree with what the view is told next.
                RoomInfoBean.DataBean room = roomInfoBean.data;
                GamePresenter.this.mCanPlay = room.can_play;
                GamePresenter.this.mBooked = room.booked;
                GamePresenter.this.mWaitingNum = room.waiting_num;
                GamePresenter.this.mGameView.setSpendCoin(room.price);
                GamePresenter.this.mGameView.setPlayerInfo(room.player);
                GamePresenter.this.mGameView.setStartGameButton(room.can_play, room.booked, room.waiting_num);
                // Streams start only on a view in front; a later onStart asks again.
                if (GamePresenter.this.mGameView.isViewResumed()) {
                    GamePresenter.this.startCamera(GamePresenter.this.mPlayItem1, room);
                    GamePresenter.this.startCamera(GamePresenter.this.mPlayItem2, room);
                    GamePresenter.this.mAudioItem.startPlay(room.audio);
                }
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                GamePresenter.this.showError(e);
            }
        });
    }

    private void startCamera(TXPlayItem playItem, RoomInfoBean.DataBean room) {
        // Each item picks its own stream: camera index 1 plays camera1, any other value plays
        // camera2.
        playItem.startPlay(playItem.getCameraIndex() == 1 ? room.camera1 : room.camera2);
    }

    @Override
    public void fetchAudience() {
        this.request(GameProto.get().rxAudience(this.mRoomId), new SuccessFailureAction<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean audienceListBean) {
                GamePresenter.this.mGameView.setAudience(audienceListBean);
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                GamePresenter.this.showError(e);
            }
        });
    }

    @Override
    public void fetchMyInfo() {
        // Uses the signed-in user's id from GameProto, not anything of the room.
        this.request(GameProto.get().rxUserInfo(GameProto.sUserId), new SuccessFailureAction<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                GamePresenter.this.mGameView.setBalance(userInfoBean.data.coins);
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                GamePresenter.this.showError(e);
            }
        });
    }

    @Override
    public void onClickStartPlay() {
        this.request(GameProto.get().rxStartGame(this.mRoomId), new SuccessFailureAction<StartGameBean>() {
            @Override
            public void onSuccess(StartGameBean startGameBean) {
                StartGameBean.DataBean game = startGameBean.data;
                if (game.booked) {
                    // The machine is busy: this user waits in its queue.
                    GamePresenter.this.mCanPlay = false;
                    GamePresenter.this.mBooked = true;
                    GamePresenter.this.mWaitingNum = game.waiting_num;
                    GamePresenter.this.mGameView.setStartGameButton(false, true, game.waiting_num);
                    return;
                }
                // Not booked means the game began: the view switches to playing, the countdown
                // starts from the server's seconds, and room info is fetched again so play and
                // queue state follow the new game.
                GamePresenter.this.mGameView.setBalance(game.balance);
                GamePresenter.this.mGameView.switchGameStatus(true);
                GamePresenter.this.startCountDown(game.seconds);
                GamePresenter.this.loadRoomInfo();
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                GamePresenter.this.showError(e);
            }
        });
    }

    /**
     * Shows the seconds left each second; at 0 the claw grabs by itself.
     */
    private void startCountDown(final int totalSecond) {
        // Any earlier countdown is cancelled so only one can send the automatic grab.
        this.stopCountDown();
        this.mGameView.setCountDownText(true, totalSecond);
        this.mGameView.setCountProgress(totalSecond, 0);
        // Trace with totalSecond 30: the view first shows 30 and progress 0; tick 0 arrives after
        // one second giving currSecond 1, text 29, progress 1 of 30; tick 29 gives currSecond 30,
        // text 0 and the grab, and take ends the stream. With totalSecond 0 no tick arrives and no
        // grab is sent.
        this.mCountDown = Observable.interval(1, TimeUnit.SECONDS)
                .take(totalSecond)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        int currSecond = (int) (tick + 1);
                        GamePresenter.this.mGameView.setCountDownText(true, totalSecond - currSecond);
                        GamePresenter.this.mGameView.setCountProgress(totalSecond, currSecond);
                        // The grab goes out as not from the user, so it leaves the signal display
                        // alone.
                        if (currSecond == totalSecond) {
                            GamePresenter.this.sendControlCmd(Cmd.GRAB, false);
                        }
                    }
                });
        // Added so destroy() stops it as well.
        this.mDisposables.add(this.mCountDown);
    }

    private void stopCountDown() {
        if (this.mCountDown != null) {
            // remove, unlike delete, also disposes it, so no further ticks arrive.
            this.mDisposables.remove(this.mCountDown);
            this.mCountDown = null;
        }
    }

    /**
     * fromUser is false for the grab at the countdown's end; only a user's command measures the
     * signal.
     */
    @Override
    public void sendControlCmd(Cmd cmd, final boolean fromUser) {
        // Any grab, by the user or the countdown, ends the countdown and hides its text before the
        // command is sent.
        if (cmd == Cmd.GRAB) {
            this.stopCountDown();
            this.mGameView.setCountDownText(false, 0);
        }
        // The round trip is timed where the request goes out and its answer comes in.
        final long[] sentReceived = new long[2];
        // The start time is taken when the request is subscribed on the IO thread and the end time
        // when the answer is emitted there, so the measure covers the network call and parsing but
        // not the hop to the main thread.
        Observable<ControlBean> control = GameProto.get().rxControl(this.mRoomId, cmd)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        sentReceived[0] = System.nanoTime();
                    }
                })
                .doOnNext(new Consumer<ControlBean>() {
                    @Override
                    public void accept(ControlBean controlBean) {
                        sentReceived[1] = System.nanoTime();
                    }
                });
        this.request(control, new SuccessFailureAction<ControlBean>() {
            @Override
            public void onSuccess(ControlBean controlBean) {
                if (fromUser) {
                    // The nanosecond difference divided by 1e6 gives milliseconds: sent at
                    // 2000000000 and received at 2045000000 gives 45.0.
                    GamePresenter.this.mGameView.setNetSignal((sentReceived[1] - sentReceived[0]) / 1e6f);
                }
                // Only an answer flagged over ends the game; caught carries its result.
                if (controlBean.data.over) {
                    GamePresenter.this.onGameOver(controlBean.data.caught);
                }
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                GamePresenter.this.showError(e);
            }
        });
    }

    private void onGameOver(boolean caught) {
        // The result goes into the message list, the view leaves playing mode, and balance and
        // room state are fetched again.
        this.mGameView.appendMessage(new GameResultMessage(caught));
        this.mGameView.switchGameStatus(false);
        this.fetchMyInfo();
        this.loadRoomInfo();
        this.mRecentCatchView.updateList(HISTORY_REFRESH_DELAY);
    }

    @Override
    public void sendChatMessage(String msg) {
        // Null or empty text sends nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        this.request(GameProto.get().rxSendChat(this.mRoomId, msg), new SuccessFailureAction<ChatBean>() {
            @Override
            public void onSuccess(ChatBean chatBean) {
                GamePresenter.this.mGameView.appendMessage(chatBean.data);
                // The input dialog closes only once the server stored the line; on failure it
                // stays open and the error is shown.
                GamePresenter.this.mGameView.getImeDialog().dismiss();
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                GamePresenter.this.showError(e);
            }
        });
    }

    @Override
    public void toSwitchCamera() {
        // Flips between 1 and 2; only the view is told, the play items keep running.
        this.mCameraIndex = this.mCameraIndex == 1 ? 2 : 1;
        this.mGameView.setCameraVisible(this.mCameraIndex);
    }

    @Override
    public int currentCameraIndex() {
        return this.mCameraIndex;
    }

    @Override
    public boolean canPlay() {
        return this.mCanPlay;
    }

    @Override
    public boolean isBooked() {
        return this.mBooked;
    }

    @Override
    public int getWaitingNum() {
        return this.mWaitingNum;
    }

    @Override
    public String getRoomId() {
        return this.mRoomId;
    }

    /**
     * Stops the countdown and drops the answers still on their way; the views are going.
     */
    public void destroy() {
        // clear disposes every held subscription, so callbacks of requests still in flight never
        // run.
        this.mDisposables.clear();
    }

    /**
     * A request is held for destroy() only while it runs.
     */
    private <T> void request(Observable<T> observable, SuccessFailureAction<T> action) {
        // A one-element array lets both callbacks reach the subscription, since anonymous classes
        // capture only final locals.
        final Disposable[] running = new Disposable[1];
        // subscribeOn puts the blocking HTTP call on an IO thread; observeOn delivers answers and
        // errors on the main thread, where views may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Runs at subscribe time, before any answer, so the subscription is held
                        // from the start.
                        running[0] = disposable;
                        GamePresenter.this.mDisposables.add(disposable);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // Runs after success, error or disposal; delete drops it without disposing
                        // it again, and after destroy() the set is already empty so delete just
                        // returns false.
                        GamePresenter.this.mDisposables.delete(running[0]);
                    }
                })
                .subscribe(action);
    }

    private void showError(ErrorMsgException e) {
        // For errors that were not ErrorMsgException, the text is the wrapped throwable's message.
        Toast.makeText(this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
