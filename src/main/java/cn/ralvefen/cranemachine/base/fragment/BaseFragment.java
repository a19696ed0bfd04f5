/*
 * Base for fragments that build their view from a layout id: onCreateView inflates it and binds
 * the subclass's annotated views, and onDestroyView releases that binding. It also offers starting
 * an activity by class and one reused toast slot.
 */
package cn.ralvefen.cranemachine.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Inflates the layout of getLayoutId() and binds the subclass's views with ButterKnife.
 */
public abstract class BaseFragment extends RxFragment {
    /**
     * Set in onCreateView and released in onDestroyView, so it lives as long as the fragment's
     * view.
     */
    private Unbinder mUnbinder;
    private Toast mToast;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(this.getLayoutId(), container, false);
        this.mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mUnbinder.unbind();
    }

    public void startActivity(Class<?> activityClass) {
        this.startActivity(new Intent(this.getActivity(), activityClass));
    }

    /**
     * Shows msg in one toast: a newer message replaces the one still showing.
     */
    public void showOneToast(String msg) {
        if (this.mToast != null) {
            this.mToast.cancel();
        }
        // The toast is made on the host activity and kept so the next call can cancel it.
        this.mToast = Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT);
        this.mToast.show();
    }
}
