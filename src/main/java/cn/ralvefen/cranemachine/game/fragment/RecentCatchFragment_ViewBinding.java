/*
 * Butter Knife binding that sets RecentCatchFragment's mRvCaught from the given view tree when it
 * is built, and sets it back to null on unbind.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;

/**
 * Binds RecentCatchFragment's list from its inflated view tree, and releases it in unbind().
 */
public class RecentCatchFragment_ViewBinding implements Unbinder {
  private RecentCatchFragment target;

  @UiThread
  public RecentCatchFragment_ViewBinding(RecentCatchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rv_caught is absent or is not a RecyclerView, so the layout
    // must contain it.
    target.mRvCaught = Utils.findRequiredViewAsType(source, R.id.rv_caught, "field 'mRvCaught'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCatchFragment target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCaught = null;
  }
}
