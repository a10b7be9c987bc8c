/*
 * Contract for a view that refreshes when it is pulled past its header or its footer. Callers
 * choose which directions are allowed and get a callback when refreshing starts. They must call
 * stopRefreshing when the work is done.
 */
package com.raltedex.lib.pulltorefresh;

/**
 * 下拉刷新、上拉加载
 */
public interface FIPullToRefreshView
{
    void setMode(Mode mode);

    void setOnRefreshCallback(OnRefreshCallback onRefreshCallback);

    /**
     * 结束头部或者底部的刷新，内容回到原位
     */
    void stopRefreshing();

    enum Mode
    {
        /**
         * 头部和底部都可以拖动刷新
         */
        BOTH,
        PULL_FROM_HEADER,
        PULL_FROM_FOOTER,
    }

    /**
     * In FPullToRefreshView, a drag start moves the state from RESET to PULL_TO_REFRESH. While
     * dragging, the drag distance toggles it between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On
     * release it becomes REFRESHING, which lasts until stopRefreshing.
     */
    enum State
    {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
    }

    interface OnRefreshCallback
    {
        void onRefreshingFromHeader(FPullToRefreshView view);

        void onRefreshingFromFooter(FPullToRefreshView view);
    }

    /**
     * 决定内容是否可以被拖动
     */
    interface IPullCondition
    {
        boolean canPullFromHeader();

        boolean canPullFromFooter();
    }
}
