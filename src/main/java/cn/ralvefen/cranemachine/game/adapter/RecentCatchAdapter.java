/*
 * Lists a room's past games in a RecyclerView: setNewData replaces the whole list, each row shows
 * avatar, nickname, caught or missed and the end time, and its play and share buttons report the
 * row's item and position to one optional listener. The fragment passed in supplies the activity
 * that Glide loads the circular avatars with.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's recent games: player, result and time, with play and share controls.
 */
public class RecentCatchAdapter<T extends RoomHistoryBean.DataBean> extends RecyclerView.Adapter<RecentCatchAdapter.ViewHolder> {
    /**
     * Only its activity is used, as Glide's context for avatar loads.
     */
    private final Fragment mFragment;
    private final List<T> mData = new ArrayList<>();
    /**
     * Null until set; clicks do nothing while it is null.
     */
    private OnClickItemShareListener<T> mListener;

    /**
     * Both callbacks get the bound item and the position the row had when it was bound.
     */
    public interface OnClickItemShareListener<T> {
        void OnClickItemShare(T item, int position);

        void onClickItemPlay(T item, int position);
    }

    public RecentCatchAdapter(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void setNewData(List<T> data) {
        // A null list empties the adapter instead of failing; notifyDataSetChanged redraws every
        // row since old and new lists are not compared.
        this.mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    public void setOnClickItemShareListener(OnClickItemShareListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_catch, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T item = this.mData.get(position);
        // Captured at bind time; this is the position the click callbacks receive.
        final int itemPosition = position;
        holder.mTvNickname.setText(item.nickname);
        holder.mTvResult.setText(item.caught ? R.string.caught : R.string.missed);
        // time is milliseconds since the epoch, shown in the device's time zone as two-digit
        // month, day, hour and minute.
        holder.mTvTime.setText(DateFormat.format("MM-dd HH:mm", item.time));
        GlideUtil.loadCircleImg(this.mFragment.getActivity(), item.avatar, holder.mIvAvatar);
        holder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (RecentCatchAdapter.this.mListener != null) {
                    RecentCatchAdapter.this.mListener.onClickItemPlay(item, itemPosition);
                }
            }
        });
        holder.mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RecentCatchAdapter.this.mListener != null) {
                    RecentCatchAdapter.this.mListener.OnClickItemShare(item, itemPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIvAvatar;
        final TextView mTvNickname;
        final TextView mTvResult;
        final TextView mTvTime;
        final View mBtnPlay;
        final View mBtnShare;

        ViewHolder(View itemView) {
            super(itemView);
            this.mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            this.mTvNickname = itemView.findViewById(R.id.tv_nickname);
            this.mTvResult = itemView.findViewById(R.id.tv_result);
            this.mTvTime = itemView.findViewById(R.id.tv_time);
            this.mBtnPlay = itemView.findViewById(R.id.btn_play);
            this.mBtnShare = itemView.findViewById(R.id.btn_share);
        }
    }
}
