/*
 * Looks up each view this game screen needs inside a given view hierarchy and stores it in a field
 * of the GameFragment. Clicks on ten controls are routed to the fragment's single onViewClicked
 * handler, which receives the clicked view so it can tell them apart. The constructor does all the
 * binding at once, and also keeps the ten clickable views so that unbind can later detach their
 * listeners. unbind clears every field it set and may be called only once per binding, because a
 * second call throws.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.LongClickImageView;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private GameFragment target;

  /**
   * Clickable views kept only so that unbind can remove the listeners set in the constructor; the
   * fragment's own typed fields are cleared separately.
   */
  private View btnSwitchCameraView;
  private View btnMessageView;
  private View btnStartGameView;
  private View btnRechargeView;
  private View btnRotateView;
  private View btnUpView;
  private View btnDownView;
  private View btnLeftView;
  private View btnRightView;
  private View btnGoView;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is absent from source, or the
   * view is not of the named class, the library throws IllegalStateException with the quoted field
   * description, so the layout and these ids must stay in step.
   */
  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Plain fields are found and cast in one call; the quoted string only feeds the error message.
    target.mAudioView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mAudioView'", TXCloudVideoView.class);
    target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", LiveVideoView.class);
    target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideoView1'", LiveVideoView.class);
    target.mLayoutPlayerInfo = Utils.findRequiredViewAsType(source, R.id.layout_player_info, "field 'mLayoutPlayerInfo'", FrameLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvGameStatus = Utils.findRequiredViewAsType(source, R.id.tv_game_status, "field 'mTvGameStatus'", TextView.class);
    target.mIvSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'mIvSound'", ImageView.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mAudienceLayout = Utils.findRequiredViewAsType(source, R.id.audience_layout, "field 'mAudienceLayout'", AudienceLayout.class);
    // Clickable views are first looked up untyped so the same reference can be kept for unbind,
    // then cast into the fragment's typed field.
    View view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'mBtnSwitchCamera' and method 'onViewClicked'");
    target.mBtnSwitchCamera = Utils.castView(view, R.id.btn_switch_camera, "field 'mBtnSwitchCamera'", ImageButton.class);
    btnSwitchCameraView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from any such
    // listener is still pending, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten controls share this handler, passing along the view that was clicked.
        target.onViewClicked(p0);
      }
    });
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mIvSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
    target.mLayoutBadSignal = Utils.findRequiredViewAsType(source, R.id.layout_bad_signal, "field 'mLayoutBadSignal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
    target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", ImageView.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'onViewClicked'");
    target.mBtnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'mBtnStartGame'", LinearLayout.class);
    btnStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStartGame = Utils.findRequiredViewAsType(source, R.id.tv_start_game, "field 'mTvStartGame'", TextView.class);
    target.mTvWaitingNum = Utils.findRequiredViewAsType(source, R.id.tv_waiting_num, "field 'mTvWaitingNum'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", ImageView.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'mBtnRotate' and method 'onViewClicked'");
    target.mBtnRotate = Utils.castView(view, R.id.btn_rotate, "field 'mBtnRotate'", ImageView.class);
    btnRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp' and method 'onViewClicked'");
    // The four direction controls are LongClickImageView, but only the ordinary click listener is
    // set here.
    target.mBtnUp = Utils.castView(view, R.id.btn_up, "field 'mBtnUp'", LongClickImageView.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'mBtnDown' and method 'onViewClicked'");
    target.mBtnDown = Utils.castView(view, R.id.btn_down, "field 'mBtnDown'", LongClickImageView.class);
    btnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", LongClickImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", LongClickImageView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", ImageView.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFrControlGameDirection = Utils.findRequiredViewAsType(source, R.id.fr_control_game_direction, "field 'mFrControlGameDirection'", FrameLayout.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    target.mFrFragGameBottom = Utils.findRequiredViewAsType(source, R.id.fr_frag_game_bottom, "field 'mFrFragGameBottom'", FrameLayout.class);
    target.mIvVideoDefaultHolder = Utils.findRequiredViewAsType(source, R.id.iv_video_default_holder, "field 'mIvVideoDefaultHolder'", ImageView.class);
    target.mLayoutPlaying = Utils.findRequiredViewAsType(source, R.id.layout_playing, "field 'mLayoutPlaying'", ConstraintLayout.class);
    target.mLayoutWaiting = Utils.findRequiredViewAsType(source, R.id.layout_waiting, "field 'mLayoutWaiting'", ConstraintLayout.class);
  }

  /**
   * Call once, after which the fragment's view fields are null and must not be used; CallSuper
   * means a subclass that overrides it has to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // A second call finds target already null and throws, instead of failing silently on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view hierarchy be released while the fragment object
    // itself lives on.
    target.mAudioView = null;
    target.mVideoView2 = null;
    target.mVideoView1 = null;
    target.mLayoutPlayerInfo = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGameStatus = null;
    target.mIvSound = null;
    target.mTvNotice = null;
    target.mAudienceLayout = null;
    target.mBtnSwitchCamera = null;
    target.mRvMessage = null;
    target.mTvCountDown = null;
    target.mLayoutCountDown = null;
    target.mIvSignal = null;
    target.mLayoutBadSignal = null;
    target.mBtnMessage = null;
    target.mBtnStartGame = null;
    target.mTvStartGame = null;
    target.mTvWaitingNum = null;
    target.mTvPrice = null;
    target.mTvBalance = null;
    target.mBtnRecharge = null;
    target.mBtnRotate = null;
    target.mBtnUp = null;
    target.mBtnDown = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnGo = null;
    target.mFrControlGameDirection = null;
    target.mDonutProgress = null;
    target.mFrFragGameBottom = null;
    target.mIvVideoDefaultHolder = null;
    target.mLayoutPlaying = null;
    target.mLayoutWaiting = null;

    // Each listener holds the fragment through its captured target, so the listeners are detached
    // from every saved view before the saved references are dropped; after this no click reaches
    // onViewClicked.
    btnSwitchCameraView.setOnClickListener(null);
    btnSwitchCameraView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    btnStartGameView.setOnClickListener(null);
    btnStartGameView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    btnRotateView.setOnClickListener(null);
    btnRotateView = null;
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnDownView.setOnClickListener(null);
    btnDownView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
  }
}
