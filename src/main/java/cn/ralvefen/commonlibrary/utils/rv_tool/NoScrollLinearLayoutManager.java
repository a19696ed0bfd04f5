package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose list the user cannot scroll while setNoScroll(true) is set; the code
 * can still move it through scrollToPosition.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean mNoScroll;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        this.mNoScroll = noScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return !this.mNoScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !this.mNoScroll && super.canScrollHorizontally();
    }
}
