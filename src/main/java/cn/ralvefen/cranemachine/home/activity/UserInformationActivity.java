/*
 * Screen that loads one user's profile for the id in its launch intent and shows the nickname and
 * a circular avatar. Build that intent with newIntent, because onCreate reads the id back under
 * the same private key. The request runs on the io scheduler and is bound to the activity's
 * lifecycle through RxLifecycle. Its result is handled on the main thread, where a failure shows
 * the error message as a short toast.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.home.bean.UserInfoBean;

import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A user's profile: nickname and avatar.
 */
public class UserInformationActivity extends RxActivity {
    private static final String EXTRA_USER_ID = "user_id";

    public static Intent newIntent(Context context, String userId) {
        return new Intent(context, UserInformationActivity.class).putExtra(EXTRA_USER_ID, userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_information);
        final ImageView ivAvatar = this.findViewById(R.id.iv_avatar);
        final TextView tvNickname = this.findViewById(R.id.tv_nickname);
        // bindToLifecycle disposes the request at the matching lifecycle event, so the callbacks
        // do not run after the screen is gone. observeOn placed after compose delivers both
        // callbacks on the main thread, which the view updates and the toast require.
        GameProto.get().rxUserInfo(this.getIntent().getStringExtra(EXTRA_USER_ID))
                .subscribeOn(Schedulers.io())
                .compose(this.<UserInfoBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        tvNickname.setText(userInfoBean.data.nickname);
                        GlideUtil.loadCircleImg(UserInformationActivity.this, userInfoBean.data.avatar, ivAvatar);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        Toast.makeText(UserInformationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
