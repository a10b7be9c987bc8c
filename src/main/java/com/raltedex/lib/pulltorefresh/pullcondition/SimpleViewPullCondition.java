/*
 * Decides whether a pull-to-refresh gesture may start at the header or footer by asking whether
 * one held view can still scroll up or down, allowing both pulls once that view is gone.
 */
package com.raltedex.lib.pulltorefresh.pullcondition;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.raltedex.lib.pulltorefresh.FIPullToRefreshView;

import java.lang.ref.WeakReference;

public class SimpleViewPullCondition implements FIPullToRefreshView.IPullCondition
{
    /**
     * Weakly held, so getView returns null after the view is collected.
     */
    private WeakReference<View> mView;

    public SimpleViewPullCondition(View view)
    {
        mView = new WeakReference<>(view);
    }

    public View getView()
    {
        return mView != null ? mView.get() : null;
    }

    @Override
    public boolean canPullFromHeader()
    {
        final View view = getView();
        // Direction -1 means upward; a header pull is allowed only at the top.
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }

    @Override
    public boolean canPullFromFooter()
    {
        final View view = getView();
        // Direction 1 means downward; a footer pull is allowed only at the bottom.
        return view == null || !ViewCompat.canScrollVertically(view, 1);
    }
}
