/*
 * Fragment for a claw-machine game room. It shows two live video streams and one audio stream, the
 * start button, the countdown, chat messages, the audience row, the coin balance and a network
 * signal icon. It acts as the view side of GameContract. The presenter is injected through
 * setGamePresenter and receives every user action: control commands, chat text, start, camera
 * switch. The presenter pushes state back through the setter methods. Lifecycle order matters:
 * onViewCreated builds the players and hands them to the presenter, onStart triggers the data
 * loads, onResume and onPause pause and resume the streams and track a resumed flag, and onDestroy
 * releases the streams.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.NoScrollLinearLayoutManager;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.adapter.MessageAdapter;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.LongClickImageView;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.txlive.TXAudioItem;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.liteavsdk.play.TXLivePlayListener;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * View implementation that the presenter drives. It owns the video, audio and chat widgets but
 * holds no game state beyond the resumed flag.
 */
public class GameFragment extends BaseFragment implements GameContract.GameView {

    /**
     * ButterKnife injects these fields in onCreateView from the layout named by getLayoutId. They
     * are usable only between that bind and the unbind in onDestroyView.
     */
    @BindView(R.id.tv_game_status)
    TextView mTvGameStatus;
    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.audience_layout)
    AudienceLayout mAudienceLayout;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.btn_recharge)
    ImageView mBtnRecharge;
    @BindView(R.id.audio_view)
    TXCloudVideoView mAudioView;
    @BindView(R.id.video_view1)
    LiveVideoView mVideoView1;
    @BindView(R.id.video_view2)
    LiveVideoView mVideoView2;
    @BindView(R.id.iv_video_default_holder)
    ImageView mIvVideoDefaultHolder;
    @BindView(R.id.tv_waiting_num)
    TextView mTvWaitingNum;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_start_game)
    TextView mTvStartGame;
    @BindView(R.id.btn_start_game)
    LinearLayout mBtnStartGame;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.layout_waiting)
    ConstraintLayout mLayoutWaiting;
    @BindView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.iv_sound)
    ImageView mIvSound;
    @BindView(R.id.layout_playing)
    ConstraintLayout mLayoutPlaying;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.btn_switch_camera)
    ImageButton mBtnSwitchCamera;
    @BindView(R.id.layout_player_info)
    FrameLayout mLayoutPlayerInfo;
    @BindView(R.id.btn_up)
    LongClickImageView mBtnUp;
    @BindView(R.id.btn_down)
    LongClickImageView mBtnDown;
    @BindView(R.id.btn_left)
    LongClickImageView mBtnLeft;
    @BindView(R.id.btn_right)
    LongClickImageView mBtnRight;
    @BindView(R.id.btn_rotate)
    ImageView mBtnRotate;
    @BindView(R.id.btn_go)
    ImageView mBtnGo;
    @BindView(R.id.fr_control_game_direction)
    FrameLayout mFrControlGameDirection;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.btn_message)
    ImageView mBtnMessage;
    @BindView(R.id.fr_frag_game_bottom)
    FrameLayout mFrFragGameBottom;
    @BindView(R.id.layout_count_down)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.layout_bad_signal)
    LinearLayout mLayoutBadSignal;

    /**
     * Kept so onDestroyView can release the view bindings made in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Must be set through setGamePresenter before onViewCreated, because initViews immediately
     * calls configLiveItems, currentCameraIndex, canPlay, isBooked and getWaitingNum on it.
     */
    protected GameContract.Presenter mGamePresenter;

    private InputMethodDialog mImeDialog;
    /**
     * Feeds the chat list; appendMessage adds each new item here.
     */
    private MessageAdapter<MessageItem> mMessageAdapter;
    protected AudienceLayout.AudienceAdapter<AudienceListBean.DataBean> mAudienceAdapter;
    /**
     * Players for the two camera streams. They are created in initViews and used by every later
     * lifecycle callback, so those callbacks assume the view was created first.
     */
    private TXPlayItem mPlayItem1;
    private TXPlayItem mPlayItem2;
    private TXAudioItem mAudioItem;
    /**
     * True only between onResume and onPause. The presenter reads it through isViewResumed.
     */
    private boolean mIsFragmentResumed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Binding has to follow the inflation of the root view; until this line every @BindView
        // field is still null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound views exist at this point, so both setup methods can safely touch them.
        this.initViews();
        this.initAudienceLayout();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so room info, audience and the user's own info are reloaded each
        // time the fragment becomes visible again, for example after returning from the coins
        // screen.
        this.mGamePresenter.loadRoomInfo();
        this.mGamePresenter.fetchAudience();
        this.mGamePresenter.fetchMyInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts both camera streams and the audio stream that onPause paused. The flag is
        // raised only after they are running.
        this.mPlayItem1.resumePlay();
        this.mPlayItem2.resumePlay();
        this.mAudioItem.onResume();

        this.mIsFragmentResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Streams are paused whenever the fragment leaves the foreground. The flag is then cleared
        // so the presenter sees the view as inactive.
        this.mPlayItem1.pausePlay();
        this.mPlayItem2.pausePlay();
        this.mAudioItem.onPause();

        this.mIsFragmentResumed = false;
    }

    @Override
    public void onDestroyView() {
        LogPlus.e("销毁View");
        super.onDestroyView();
        // Unbinding comes after the superclass teardown. ButterKnife's unbind clears the bound
        // view fields.
        this.unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        LogPlus.e("销毁Fragment");
        // Both video players and the audio item are released here, in onDestroy rather than
        // onDestroyView.
        this.mPlayItem1.destroyPlay();
        this.mPlayItem2.destroyPlay();
        this.mAudioItem.onDestroy();

        super.onDestroy();
    }

    @Override
    public boolean isViewResumed() {
        // Lets the presenter check whether the view is between onResume and onPause before acting
        // on it.
        return this.mIsFragmentResumed;
    }

    private void initViews() {
        this.initMessageList();
        // The chat input dialog uses the hosting activity, takes its quick tags from ImeTagHelper,
        // and forwards each sent text to the presenter as a chat message.
        this.mImeDialog = new InputMethodDialog(getActivity());
        this.mImeDialog.setTags(ImeTagHelper.get().getTags());
        this.mImeDialog.setOnTextSendListener(new InputMethodDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                GameFragment.this.mGamePresenter.sendChatMessage(msg);
            }
        });

        // Each player wraps the inner video view of its LiveVideoView. The presenter receives both
        // players and the audio item so it can control the streams.
        this.mPlayItem1 = new TXPlayItem(this.mVideoView1.getVideoView(), 1);
        this.mPlayItem2 = new TXPlayItem(this.mVideoView2.getVideoView(), 2);
        this.mAudioItem = new TXAudioItem(this.mAudioView);
        this.mGamePresenter.configLiveItems(this.mPlayItem1, this.mPlayItem2, this.mAudioItem);
        this.mPlayItem1.setTXLivePlayListener(new TXLivePlayListener<TXPlayItem>() {
            @Override
            public void onPlayEvent(TXPlayItem playItem, String playUrl, int event, Bundle bundle) {
                // The first I-frame from this stream fades the default placeholder image to alpha
                // 0 over 200 ms. Nothing in this class fades it back in.
                if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    GameFragment.this.mIvVideoDefaultHolder.animate().alpha(0f).setDuration(200).start();
                }
            }

            @Override
            public void onNetStatus(TXPlayItem liveItem, String playUrl, Bundle bundle) {

            }
        });
        this.mPlayItem2.setTXLivePlayListener(new TXLivePlayListener<TXPlayItem>() {
            @Override
            public void onPlayEvent(TXPlayItem playItem, String playUrl, int event, Bundle bundle) {
                if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    // Same as the first player: whichever stream delivers a first I-frame hides
                    // the placeholder.
                    GameFragment.this.mIvVideoDefaultHolder.animate().alpha(0f).setDuration(200).start();
                }
            }

            @Override
            public void onNetStatus(TXPlayItem liveItem, String playUrl, Bundle bundle) {

            }
        });
        // Initial state before any data arrives: good signal, a balance of 0, the countdown
        // hidden, the camera the presenter reports, and the start button state from the presenter.
        this.setNetSignalLevel(3);
        this.setBalance(0);
        this.setCountDownText(false, 0);
        this.setCameraVisible(this.mGamePresenter.currentCameraIndex());
        this.setStartGameButton(this.mGamePresenter.canPlay(), this.mGamePresenter.isBooked(), this.mGamePresenter.getWaitingNum());
    }

    private void initMessageList() {
        // The chat list uses the common library's layout manager with its no-scroll flag set. The
        // adapter is given the RecyclerView itself.
        final NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        linearLayoutManager.setNoScroll(true);
        this.mMessageAdapter = new MessageAdapter<>(this.mRvMessage);
        this.mRvMessage.setLayoutManager(linearLayoutManager);
        this.mRvMessage.setAdapter(this.mMessageAdapter);
    }

    private void initAudienceLayout() {
        // The adapter is kept in a field so the click callbacks and setAudience can reach the same
        // instance.
        this.mAudienceAdapter = new AudienceLayout.AudienceAdapter<>();
        this.mAudienceLayout.setAudienceAdapter(this.mAudienceAdapter);
        this.mAudienceLayout.setOnClickAudienceListener(new AudienceLayout.OnClickAudienceListener() {
            @Override
            public void onClickAudience(AudienceLayout audienceLayout, int position) {
                // The tapped position is resolved through the adapter, and that entry's user_id
                // opens the user information screen.
                AudienceListBean.DataBean dataBean = GameFragment.this.mAudienceAdapter.getItem(position);
                GameFragment.this.startActivity(UserInformationActivity.newIntent(getActivity(), dataBean.user_id));
            }

            @Override
            public void onClickMoreAudience(AudienceLayout audienceLayout) {
                // The "more" entry opens the full user list for the room id that the presenter
                // holds.
                GameFragment.this.startActivity(UserListActivity.newIntent(getActivity(), GameFragment.this.mGamePresenter.getRoomId()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_video;
    }

    @OnClick({R.id.btn_up, R.id.btn_go, R.id.btn_down, R.id.btn_left, R.id.btn_right, R.id.btn_rotate,
            R.id.btn_message, R.id.btn_start_game, R.id.btn_switch_camera, R.id.btn_recharge
    })
    public void onViewClicked(View view) {
        // One handler serves all bound buttons and dispatches by view id. The six movement and
        // grab buttons share one path into clickControlButton.
        switch (view.getId()) {
            case R.id.btn_up:
            case R.id.btn_go:
            case R.id.btn_down:
            case R.id.btn_left:
            case R.id.btn_right:
            case R.id.btn_rotate:
                this.clickControlButton(view);
                break;
            case R.id.btn_message:
                this.mImeDialog.show();
                break;
            case R.id.btn_start_game:
                this.mGamePresenter.onClickStartPlay();
                break;
            case R.id.btn_switch_camera:
                this.mGamePresenter.toSwitchCamera();
                break;
            case R.id.btn_recharge:
                // Recharge opens the coins screen through BaseFragment's class-based startActivity
                // overload.
                this.startActivity(MyCoinsActivity.class);
                break;
        }
    }

    private void clickControlButton(View view) {
        switch (view.getId()) {
            case R.id.btn_up:
                // Each control button maps to one Cmd value, sent with the flag true: up to UP, go
                // to GRAB, down to DOWN, left to LEFT, right to RIGHT, rotate to ROTATE.
                this.mGamePresenter.sendControlCmd(Cmd.UP, true);
                break;
            case R.id.btn_go:
                this.mGamePresenter.sendControlCmd(Cmd.GRAB, true);
                break;
            case R.id.btn_down:
                this.mGamePresenter.sendControlCmd(Cmd.DOWN, true);
                break;
            case R.id.btn_left:
                this.mGamePresenter.sendControlCmd(Cmd.LEFT, true);
                break;
            case R.id.btn_right:
                this.mGamePresenter.sendControlCmd(Cmd.RIGHT, true);
                break;
            case R.id.btn_rotate:
                this.mGamePresenter.sendControlCmd(Cmd.ROTATE, true);
                break;
        }
    }

    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        this.mGamePresenter = gamePresenter;
    }

    @Override
    public InputMethodDialog getImeDialog() {
        // Exposes the chat dialog so the presenter can work with the same instance built in
        // initViews.
        return this.mImeDialog;
    }

    @Override
    public void setAudience(final AudienceListBean audienceList) {
        // Replaces the audience adapter contents with the returned list and passes the total count
        // alongside it.
        this.mAudienceAdapter.setNewData(audienceList.data, audienceList.total);
    }

    @Override
    public void setPlayerInfo(final GamePlayer gamePlayer) {
        // A null player hides the player info panel. Otherwise the nickname and a circular avatar
        // loaded by Glide are shown.
        if (null != gamePlayer) {
            this.mTvNickname.setText(gamePlayer.name);
            GlideUtil.loadCircleImg(getActivity(), gamePlayer.avatar, this.mIvAvatar);
            this.mLayoutPlayerInfo.setVisibility(View.VISIBLE);
        } else {
            this.mLayoutPlayerInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum) {
        // When play is allowed the button is enabled with the start artwork and label. Otherwise
        // it shows the disabled artwork and ignores taps. In both branches the price stays visible
        // and the waiting count stays hidden.
        if (showStartGame) {
            this.mTvStartGame.setText(R.string.start_fuck_baby);
            this.mTvWaitingNum.setVisibility(View.GONE);
            this.mBtnStartGame.setBackgroundResource(R.mipmap.btn_game_startcatch);
            this.mTvPrice.setVisibility(View.VISIBLE);
            this.mBtnStartGame.setEnabled(true);
        } else {
            this.mBtnStartGame.setBackgroundResource(R.mipmap.start_disable);
            this.mBtnStartGame.setEnabled(false);
            this.mTvPrice.setVisibility(View.VISIBLE);
            this.mTvWaitingNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchGameStatus(boolean playing) {
        // Exactly one of the waiting and playing layouts is visible at any time.
        this.mLayoutWaiting.setVisibility(playing ? View.GONE : View.VISIBLE);
        this.mLayoutPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSpendCoin(int needCoin) {
        // Formats the price per play into a string resource, e.g. 10 becomes the resource text
        // with 10 filled in.
        this.mTvPrice.setText(this.getString(R.string.x_coin_per_time, needCoin));
    }

    @Override
    public void setBalance(long balance) {
        // Takes a long so large balances format without truncation.
        this.mTvBalance.setText(this.getString(R.string.x_coin, balance));
    }

    @Override
    public void setCameraVisible(int cameraIndex) {
        // Only index 1 shows the first camera. Any other value shows the second one, e.g. 1 shows
        // video_view1, while 2 or 0 shows video_view2.
        this.mVideoView1.setVisibility(1 == cameraIndex ? View.VISIBLE : View.GONE);
        this.mVideoView2.setVisibility(1 == cameraIndex ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCountProgress(int totalSecond, int currSecond) {
        // The maximum is set before the progress so the progress is measured against the new
        // total. For example, total 30 and current 10 fill one third of the ring.
        this.mDonutProgress.setMax(totalSecond);
        this.mDonutProgress.setProgress(currSecond);
    }

    @Override
    public void setCountDownText(boolean visible, int second) {
        // The countdown and the signal icon share a spot and are never shown together. Text is
        // only updated when the countdown is visible, e.g. (true, 5) shows "5" and (false, 5) just
        // hides it.
        this.mLayoutCountDown.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.mIvSignal.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            this.mTvCountDown.setText(String.valueOf(second));
        }
    }

    @Override
    public void appendMessage(MessageItem messageItem) {
        // New chat items go to the end of the list through the adapter.
        this.mMessageAdapter.addData(messageItem);
    }

    @Override
    public void setNetSignal(float rtt) {
        // Maps round-trip time to a level. Above 100 or non-positive gives 1, above 50 up to 100
        // gives 2, and 50 or below gives 3. For example, 120 → 1, 0 → 1, 75 → 2, 50 → 3, 30 → 3.
        if (rtt > 100 || rtt <= 0) {
            this.setNetSignalLevel(1);
        } else {
            if (rtt > 50) {
                this.setNetSignalLevel(2);
            } else {
                this.setNetSignalLevel(3);
            }
        }
    }

    @Override
    public void showSoundIcon(boolean visible) {
    }

    /**
     * Level 1 also shows the bad-signal banner, and levels 2 and 3 hide it. Any other value leaves
     * the icon and banner unchanged.
     */
    public void setNetSignalLevel(int level) {
        switch (level) {
            case 1:
                this.mIvSignal.setImageResource(R.mipmap.ic_signal_bad);
                this.mLayoutBadSignal.setVisibility(View.VISIBLE);
                break;

            case 2:
                this.mIvSignal.setImageResource(R.mipmap.ic_signal_soso);
                this.mLayoutBadSignal.setVisibility(View.GONE);
                break;

            case 3:
                this.mIvSignal.setImageResource(R.mipmap.ic_signal_good);
                this.mLayoutBadSignal.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public TXAudioItem getAudioItem() {
        // The audio item and both players are created in initViews, so these getters return null
        // before the view is created.
        return this.mAudioItem;
    }

    @Override
    public TXPlayItem getPlayItem1() {
        return this.mPlayItem1;
    }

    @Override
    public TXPlayItem getPlayItem2() {
        return this.mPlayItem2;
    }
}
