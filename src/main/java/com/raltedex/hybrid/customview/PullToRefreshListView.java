/*
 * Wraps a pull-to-refresh container around a ListView, both inflated from one layout, and adds
 * list helpers. Refresh mode and completion go through a PullToRefreshViewWrapper. setAdapter both
 * attaches the adapter and registers the callback that forwards header and footer refreshes to the
 * OnRefreshListener, so refresh events reach the listener only after setAdapter. The class also
 * manages a loading footer, estimates the scroll offset, and shows a back-to-top view once that
 * offset reaches 700 pixels.
 */
package com.raltedex.hybrid.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.pulltorefresh.PullToRefreshViewWrapper;
import com.raltedex.lib.adapter.FBaseAdapter;
import com.raltedex.lib.pulltorefresh.FIPullToRefreshView;
import com.raltedex.lib.pulltorefresh.FPullToRefreshView;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewUtil;

/**
 * @className: PullToRefreshListView
 * @packageName: com.raltedex.hybrid.customview
 * @description: 封装pullToRefreshView以ListView为child
 */
public class PullToRefreshListView extends LinearLayout{
    private PullToRefreshViewWrapper mPullToRefreshViewWrapper;

    private ListView lv_refresh;
    private View footer;
    private OnRefreshListener listener;

    public PullToRefreshListView(@NonNull Context context) {
        super(context);
        // Created before init, because init stores the inflated refresh view into it.
        mPullToRefreshViewWrapper = new PullToRefreshViewWrapper();
        init();
    }

    public PullToRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPullToRefreshViewWrapper = new PullToRefreshViewWrapper();
        init();
    }

    public PullToRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPullToRefreshViewWrapper = new PullToRefreshViewWrapper();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pulltorefresh_listview,
                this,
                true);

        // The wrapper drives this view for mode changes and stopRefreshing.
        mPullToRefreshViewWrapper.setPullToRefreshView((FPullToRefreshView) view.findViewById(R.id
                .view_pull_to_refresh));

        lv_refresh = (ListView) view.findViewById(R.id.lv_refresh);
    }

    public void setModePullFromHeader(){
        if(mPullToRefreshViewWrapper != null)
            mPullToRefreshViewWrapper.setModePullFromHeader();
    }

    public void setModePullFromFooter(){
        if(mPullToRefreshViewWrapper != null)
            mPullToRefreshViewWrapper.setModePullFromFooter();
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public void setDividerHeight(int height){
        lv_refresh.setDividerHeight(height);
    }

    public void removeFooter() {
        if (footer != null) {
            lv_refresh.removeFooterView(footer);
        }
    }

    /**
     * The earlier footer is removed first, so this method never stacks its own footers.
     * visibleCount is last minus first visible position, one less than the number of rows on
     * screen. Example: rows 0 to 9 visible gives 9, and with an adapter count of 10 a toast shows
     * and no footer is added. A footer is added only when the list holds fewer than two footers.
     */
    public void addFooter(Context context, int pageSize) {
        removeFooter();
        int visibleCount = lv_refresh.getLastVisiblePosition() - lv_refresh
                .getFirstVisiblePosition();
        if (context != null && lv_refresh.getFooterViewsCount() < 2) {
            if (visibleCount == (lv_refresh.getAdapter().getCount() - 1)) {
                SDToast.showToast("没有更多数据了");
                return;
            }
            // Inflated with no parent, so the layout's own root layout params are not applied.
            footer = ((LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                    .view_refresh_footer, null);
            if (footer != null) {
                lv_refresh.addFooterView(footer);
            }
        }
    }

    /**
     * Estimates pixels scrolled, assuming every row matches the first visible child's height.
     * Example: first visible position 3, height 100, top -40 gives 40 + 300 = 340. An empty list
     * gives 0.
     */
    public int getScrolledY() {
        View c = lv_refresh.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv_refresh.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    public void smoothToTop() {
        lv_refresh.smoothScrollToPosition(0);
    }

    /**
     * Replaces any scroll listener on the list. A null view throws at once rather than failing
     * later in onScroll.
     */
    public void setDefaultScrollListener(final View view_back_to_top) {
        if (view_back_to_top == null) {
            throw new NullPointerException("view_back_to_top is null");
        }
        view_back_to_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lv_refresh.smoothScrollToPosition(0);
            }
        });

        lv_refresh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int
                    scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
                // Re-evaluated on every scroll callback, so the view toggles as the offset crosses
                // 700.
                if (getScrolledY() >= 700) {
                    SDViewUtil.show(view_back_to_top);
                } else {
                    SDViewUtil.hide(view_back_to_top);
                }
            }
        });
    }

    /**
     * Stops the refresh indicator after the listener's load finishes.
     */
    public void onRefreshComplete() {
        if(mPullToRefreshViewWrapper != null){
            mPullToRefreshViewWrapper.stopRefreshing();
        }
    }

    public void setAdapter(FBaseAdapter adapter) {
        lv_refresh.setAdapter(adapter);
        // The listener field is read at each event, so setOnRefreshListener may be called before
        // or after this.
        mPullToRefreshViewWrapper.getPullToRefreshView().setOnRefreshCallback(new
                FIPullToRefreshView.OnRefreshCallback() {
            @Override
            public void onRefreshingFromHeader(FPullToRefreshView sdPullToRefreshView) {
                if(listener != null){
                    listener.onPullDownToRefresh(sdPullToRefreshView);
                }
            }

            @Override
            public void onRefreshingFromFooter(FPullToRefreshView sdPullToRefreshView) {
                if(listener != null){
                    listener.onPullUpToRefresh(sdPullToRefreshView);
                }
            }
        });
    }

    /**
     * Called for a pull from the header (down) or from the footer (up); the caller ends either
     * with onRefreshComplete.
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh(FPullToRefreshView refreshView);

        void onPullUpToRefresh(FPullToRefreshView refreshView);
    }
}
