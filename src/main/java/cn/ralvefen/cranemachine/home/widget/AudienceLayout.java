/*
 * A horizontal strip of up to three avatar images followed by a count label, fed by an
 * AudienceAdapter. The adapter and the layout point at each other: setAudienceAdapter links them
 * and draws once, and each later setNewData redraws through refresh. Taps go to one optional
 * listener, which receives the avatar's position for image taps and a separate callback for the
 * label.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first viewers' avatars and a "more" control that shows how many watch in all.
 */
public class AudienceLayout extends LinearLayout {
    /**
     * Caps the avatars drawn: with five viewers only the first three appear, while the label still
     * shows the total.
     */
    private static final int MAX_AVATARS = 3;

    private final LinearLayout mLayoutAvatars;
    private final TextView mTvMore;
    /**
     * Set only by setAudienceAdapter, which also links the adapter back to this layout before the
     * first refresh, so refresh always finds it set.
     */
    private AudienceAdapter<?> mAdapter;
    private OnClickAudienceListener mOnClickAudienceListener;

    /** What the layout needs of a viewer. */
    public interface Audience {
        String getAvatar();
    }

    public interface OnClickAudienceListener {
        void onClickAudience(AudienceLayout audienceLayout, int position);

        void onClickMoreAudience(AudienceLayout audienceLayout);
    }

    /**
     * Holds its own copy of the viewers plus their total; mAudienceLayout is set by the layout it
     * is attached to.
     */
    public static class AudienceAdapter<T extends Audience> {
        private final List<T> mData = new ArrayList<>();
        private int mTotal;
        private AudienceLayout mAudienceLayout;

        public void setNewData(List<T> data, int total) {
            // The list is replaced in place, and null data leaves it empty. The redraw runs only
            // once a layout is attached; until then the data waits for setAudienceAdapter.
            this.mData.clear();
            if (data != null) {
                this.mData.addAll(data);
            }
            this.mTotal = total;
            if (this.mAudienceLayout != null) {
                this.mAudienceLayout.refresh();
            }
        }

        public T getItem(int position) {
            return this.mData.get(position);
        }
    }

    public AudienceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.mLayoutAvatars = new LinearLayout(context);
        this.mTvMore = new TextView(context);
        this.mTvMore.setTextColor(0xFFFFFFFF);
        this.mTvMore.setBackgroundResource(R.drawable.bg_label);
        this.mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudienceLayout.this.mOnClickAudienceListener != null) {
                    AudienceLayout.this.mOnClickAudienceListener.onClickMoreAudience(AudienceLayout.this);
                }
            }
        });
        this.addView(this.mLayoutAvatars);
        this.addView(this.mTvMore);
    }

    public void setAudienceAdapter(AudienceAdapter<?> adapter) {
        this.mAdapter = adapter;
        adapter.mAudienceLayout = this;
        this.refresh();
    }

    public void setOnClickAudienceListener(OnClickAudienceListener onClickAudienceListener) {
        this.mOnClickAudienceListener = onClickAudienceListener;
    }

    private void refresh() {
        this.mLayoutAvatars.removeAllViews();
        // 32 dp converted to pixels: at density 2.0 each avatar is 64 px square.
        int size = (int) (32 * this.getResources().getDisplayMetrics().density);
        for (int i = 0; i < Math.min(MAX_AVATARS, this.mAdapter.mData.size()); i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            ImageView avatar = new ImageView(this.getContext());
            avatar.setBackgroundResource(R.drawable.bg_avatar);
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AudienceLayout.this.mOnClickAudienceListener != null) {
                        AudienceLayout.this.mOnClickAudienceListener.onClickAudience(AudienceLayout.this, position);
                    }
                }
            });
            this.mLayoutAvatars.addView(avatar, new LayoutParams(size, size));
            GlideUtil.loadCircleImg(this.getContext(), this.mAdapter.mData.get(i).getAvatar(), avatar);
        }
        // The label shows mTotal, not the list size, so it can be larger than the number of
        // avatars drawn.
        this.mTvMore.setText(this.getContext().getString(R.string.x_audience, this.mAdapter.mTotal));
    }
}
