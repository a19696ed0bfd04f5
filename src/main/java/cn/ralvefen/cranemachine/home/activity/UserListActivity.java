/*
 * Screen listing the nicknames of a room's viewers, for the room id that newIntent puts in its
 * launch intent. An ArrayAdapter is attached to the ListView from the start, so the list stays
 * empty until the audience request returns. onSuccess then appends each nickname in the order the
 * reply gives. The request runs on the io scheduler, is bound to the activity lifecycle and
 * delivers on the main thread. A failure shows its message in a short toast and leaves the list
 * empty.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;

import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Everyone watching a room, by nickname.
 */
public class UserListActivity extends RxActivity {
    private static final String EXTRA_ROOM_ID = "room_id";

    public static Intent newIntent(Context context, String roomId) {
        return new Intent(context, UserListActivity.class).putExtra(EXTRA_ROOM_ID, roomId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvUsers = this.findViewById(R.id.lv_users);
        // The adapter is attached before the load so later add calls appear at once; by default
        // ArrayAdapter notifies its list on each add.
        lvUsers.setAdapter(adapter);
        GameProto.get().rxAudience(this.getIntent().getStringExtra(EXTRA_ROOM_ID))
                .subscribeOn(Schedulers.io())
                .compose(this.<AudienceListBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<AudienceListBean>() {
                    @Override
                    public void onSuccess(AudienceListBean audienceListBean) {
                        for (AudienceListBean.DataBean user : audienceListBean.data) {
                            adapter.add(user.nickname);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        Toast.makeText(UserListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
