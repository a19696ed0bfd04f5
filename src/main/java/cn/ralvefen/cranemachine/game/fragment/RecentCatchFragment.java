/*
 * Shows the recent catches of one room, fetched by room id through GameProto, and lets each row
 * either play its recorded video or open a share dialog for it. The room id arrives in the
 * fragment arguments built by newInstance and is read in onCreate. Once the view exists, the list
 * is set up and then loaded. Requests deliver their results on the main thread and are dropped
 * when the view is destroyed. updateList refreshes the list now and once more after a given delay.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.adapter.RecentCatchAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 最近比赛记录
 */
public class RecentCatchFragment extends BaseFragment implements GameContract.RecentCatchView {
    /**
     * List of catches, set up once per view in initRecyclerView.
     */
    @BindView(R.id.rv_caught)
    RecyclerView mRvCaught;

    /**
     * Room whose history is requested; read once in onCreate and used by every fetch.
     */
    private String mRoomId;

    private RecentCatchAdapter<RoomHistoryBean.DataBean> mAdapter;

    /**
     * Stores the id under the room_id key that onCreate reads back, so the two keys must match.
     */
    public static Bundle makeArguments(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        return bundle;
    }

    public static RecentCatchFragment newInstance(String roomId) {
        RecentCatchFragment fragment = new RecentCatchFragment();
        fragment.setArguments(makeArguments(roomId));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_catch;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments has nothing to read here, so create it with
        // newInstance.
        mRoomId = getArguments().getString("room_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadHistory runs, because its results go straight into
        // mAdapter.
        initRecyclerView();
        loadHistory();
    }

    private void initRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(mRvCaught, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new RecentCatchAdapter<>(this);
        mAdapter.setOnClickItemShareListener(new RecentCatchAdapter.OnClickItemShareListener<RoomHistoryBean.DataBean>() {
            @Override
            public void OnClickItemShare(RoomHistoryBean.DataBean item, int position) {
                String shareUrl = item.getVideoUrl();
                // An item without a video has nothing to share.
                if (TextUtils.isEmpty(shareUrl)) {
                    showOneToast(getString(R.string.text48));
                    return;
                }
                // The dialog receives a share page address that carries the item's video URL,
                // encoded, as its video parameter.
                shareUrl = "http://crane.example/share/html/share.html?video=" + Uri.encode(shareUrl);
                ((ShareDialogAction) getActivity()).showShareDialog(shareUrl);
            }

            @Override
            public void onClickItemPlay(RoomHistoryBean.DataBean item, int position) {
                // Same empty-URL check as sharing: with no video, the user only sees a toast.
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    showOneToast(getString(R.string.text48));
                } else {
                    startActivity(PlayVodActivity.newIntent(getActivity(), item.getVideoUrl()));
                }
            }
        });
        mRvCaught.setLayoutManager(linearLayoutManager);
        mRvCaught.setAdapter(mAdapter);
    }


    /**
     * The presenter is not kept; this screen fetches its data directly.
     */
    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {

    }

    private void loadHistory() {
        // Fetches on the IO scheduler, hands the result to the main thread for the adapter, and is
        // disposed when the view is destroyed so no callback touches a view that is gone.
        GameProto.get().rxRoomHistory(mRoomId)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        // Replaces the whole list rather than appending to it.
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
    }

    @Override
    public void updateList(long delay) {
        // delay is in milliseconds: updateList(2000) reloads at once through loadHistory below,
        // then a second time two seconds later. With no subscribeOn here, the request runs on the
        // timer's own scheduler, and the result still comes back on the main thread.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<RoomHistoryBean>>() {
                    @Override
                    public ObservableSource<RoomHistoryBean> apply(@NonNull Long aLong) throws Exception {
                        return GameProto.get().rxRoomHistory(mRoomId);
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });

        // Runs right away, independent of the delayed request above, so a caller always gets an
        // immediate refresh as well.
        loadHistory();
    }
}
