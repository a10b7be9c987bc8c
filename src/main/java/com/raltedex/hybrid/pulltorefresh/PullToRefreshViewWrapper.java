/*
 * Holds one FPullToRefreshView and forwards mode changes and stop-refresh calls to it.
 * setPullToRefreshView must be called first: each forwarding method dereferences the field without
 * a null check and throws NullPointerException if it is unset.
 */
package com.raltedex.hybrid.pulltorefresh;

import com.raltedex.lib.pulltorefresh.FIPullToRefreshView;
import com.raltedex.lib.pulltorefresh.FPullToRefreshView;

/**
 * 把调用转给包裹的FPullToRefreshView
 */
public class PullToRefreshViewWrapper {
    private FPullToRefreshView mPullToRefreshView;

    public void setPullToRefreshView(FPullToRefreshView pullToRefreshView) {
        mPullToRefreshView = pullToRefreshView;
    }

    public FPullToRefreshView getPullToRefreshView() {
        return mPullToRefreshView;
    }

    public void setModePullFromHeader() {
        mPullToRefreshView.setMode(FIPullToRefreshView.Mode.PULL_FROM_HEADER);
    }

    public void setModePullFromFooter() {
        mPullToRefreshView.setMode(FIPullToRefreshView.Mode.PULL_FROM_FOOTER);
    }

    public void stopRefreshing() {
        mPullToRefreshView.stopRefreshing();
    }
}
