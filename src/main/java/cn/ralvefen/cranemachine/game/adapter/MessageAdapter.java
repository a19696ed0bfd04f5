/*
 * Shows chat and game-result lines in a RecyclerView: items are only appended, each is drawn as a
 * bare TextView with the text the item produces for the view's context, and every append scrolls
 * the list to it.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The game room's messages, one line each, kept scrolled to the newest.
 */
public class MessageAdapter<T extends MessageItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView mRecyclerView;
    private final List<T> mData = new ArrayList<>();

    public MessageAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void addData(T item) {
        this.mData.add(item);
        // For the third item, size is 3 and the new index 2 is both inserted and scrolled to.
        this.notifyItemInserted(this.mData.size() - 1);
        this.mRecyclerView.scrollToPosition(this.mData.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(this.mData.get(position).getMessage(textView.getContext()));
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }
}
