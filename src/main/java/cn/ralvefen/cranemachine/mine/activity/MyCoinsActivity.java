/*
 * Screen that fetches the profile for the user id held in GameProto.sUserId and shows its coin
 * count through the x_coin format. The request runs on the io scheduler, is bound to the activity
 * lifecycle and delivers on the main thread. A failure shows a short toast and leaves the text as
 * the layout set it.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.home.bean.UserInfoBean;

import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's coin balance. Buying coins is billing, which this app does not hold.
 */
public class MyCoinsActivity extends RxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_coins);
        final TextView tvCoins = this.findViewById(R.id.tv_coins);
        // sUserId is read only once, here, so a change of user while the screen is open does not
        // show until the screen is created again.
        GameProto.get().rxUserInfo(GameProto.sUserId)
                .subscribeOn(Schedulers.io())
                .compose(this.<UserInfoBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        tvCoins.setText(MyCoinsActivity.this.getString(R.string.x_coin, userInfoBean.data.coins));
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        Toast.makeText(MyCoinsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
