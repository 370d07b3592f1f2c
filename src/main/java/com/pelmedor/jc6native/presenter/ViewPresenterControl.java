/*
 * Holds one process-wide controller that swaps a tab's content into a container and remembers the
 * presenter that drew it. drawView picks a presenter by tab index, puts its view in place of the
 * container's children, and caches the presenter under a soft reference. refresh and getPresenter
 * read that cache later, and destory drops a tab's entry.
 */
package com.pelmedor.jc6native.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.Interface.ILayout;
import com.pelmedor.jc6native.Interface.IPresenter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ViewPresenterControl {
    private static volatile ViewPresenterControl mViewPresenterControl;
    private ViewGroup group;
    /**
     * Soft references let the garbage collector reclaim a cached presenter under memory pressure,
     * so every lookup must allow for a cleared reference.
     */
    private Map<Integer, SoftReference<IPresenter<ILayout>>> softPresenter = new HashMap<>();

    private ViewPresenterControl() {
    }

    public void destory(int tabIndex) {
        if (softPresenter != null) {
            softPresenter.remove(tabIndex);
        }
    }

    public static ViewPresenterControl getInstance() {
        // This is double-checked locking. The volatile field makes a fully built instance visible
        // to other threads, and the second check stops two threads that both saw null from
        // creating two instances.
        if (mViewPresenterControl == null) {
            synchronized (ViewPresenterControl.class) {
                if (mViewPresenterControl == null) {
                    mViewPresenterControl = new ViewPresenterControl();
                }
            }
        }
        return mViewPresenterControl;
    }

    public void drawView(ViewGroup groupLayout, int tabIndex) {
        IPresenter<ILayout> mPresenter = null;
        // Only OFFICE and PERSONAL have presenters. Any other index leaves mPresenter null and the
        // container untouched.
        switch (tabIndex) {
            case Jc6Contant.OFFICE:
                mPresenter = new OfficePresenter();
                break;
            case Jc6Contant.PERSONAL:
                mPresenter = new PersonPresenter();
                break;
            default:
                break;
        }
        if (mPresenter != null) {
            View view = mPresenter.drawView(groupLayout.getContext(), tabIndex);
            if (view != null) {
                groupLayout.removeAllViews();
                groupLayout.addView(view);
                // A new presenter is built on every call and overwrites the one cached earlier for
                // this tab.
                softPresenter.put(tabIndex, new SoftReference<>(mPresenter));
            }
        }
    }

    public void refresh(int tabIndex) {
        SoftReference<IPresenter<ILayout>> softReference = softPresenter.get(tabIndex);
        if (softReference != null) {
            IPresenter<ILayout> presenter = softReference.get();
            // Nothing happens if the tab was never drawn, was destroyed, or its presenter has been
            // collected.
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    public IPresenter<ILayout> getPresenter(int tabIndex) {
        SoftReference<IPresenter<ILayout>> softReference = softPresenter.get(tabIndex);
        if (softReference != null) {
            IPresenter<ILayout> presenter = softReference.get();
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }
}
