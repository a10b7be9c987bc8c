/*
 * Wraps one content child between two generated text views: a header laid out above the child and
 * a footer laid out below it, both out of sight while the offset is 0. A drag starts once a
 * vertical move passes the touch slop and the pull condition allows that edge. During the drag,
 * the content moves by half the finger distance. Releasing past the header or footer height enters
 * REFRESHING, holds the content there and calls the callback. stopRefreshing returns to RESET and
 * offset 0. Each offset change only requests a layout, and onLayout places all three children from
 * mOffset.
 */
package com.raltedex.lib.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.lib.pulltorefresh.pullcondition.SimpleViewPullCondition;

/**
 * 包裹一个内容child：在顶部下拉超过头部高度后松开触发头部刷新，在底部上拉超过底部高度后松开触发底部刷新
 */
public class FPullToRefreshView extends ViewGroup implements FIPullToRefreshView
{
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * onFinishInflate sets this to the last child that is neither header nor footer. If there is
     * no such child it stays null, and then no drag ever starts.
     */
    private View mRefreshView;
    private IPullCondition mPullCondition;
    private OnRefreshCallback mOnRefreshCallback;
    private Mode mMode = Mode.BOTH;
    private State mState = State.RESET;

    private final int mTouchSlop;
    /**
     * This holds the Y of the down event until a drag starts, then the Y where the drag began.
     * Offsets are measured from it.
     */
    private float mLastY;
    private boolean mIsDragging;
    /**
     * 当前拖动是否从头部
     */
    private boolean mIsFromHeader;
    /**
     * 内容的偏移，大于0露出头部，小于0露出底部
     */
    private int mOffset;

    public FPullToRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createLoadingView();
        mFooterView = createLoadingView();
        // Header and footer are added before inflation adds the XML child, so that child ends up
        // after them.
        addView(mHeaderView);
        addView(mFooterView);
        updateText();
    }

    private TextView createLoadingView()
    {
        TextView view = new TextView(getContext());
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(14);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView)
            {
                mRefreshView = child;
                // The pull condition built from the content child answers canPullFromHeader and
                // canPullFromFooter for this view.
                mPullCondition = new SimpleViewPullCondition(child);
            }
        }
    }

    @Override
    public void setMode(Mode mode)
    {
        mMode = mode;
    }

    @Override
    public void setOnRefreshCallback(OnRefreshCallback onRefreshCallback)
    {
        mOnRefreshCallback = onRefreshCallback;
    }

    @Override
    public void stopRefreshing()
    {
        setState(State.RESET);
        setOffset(0);
    }

    private void setState(State state)
    {
        mState = state;
        updateText();
    }

    /**
     * Header and footer always show the text for the same state. Only the one that is on screen is
     * seen.
     */
    private void updateText()
    {
        switch (mState)
        {
            case RELEASE_TO_REFRESH:
                mHeaderView.setText("松开立即刷新");
                mFooterView.setText("松开立即加载");
                break;
            case REFRESHING:
                mHeaderView.setText("正在刷新...");
                mFooterView.setText("正在加载...");
                break;
            default:
                mHeaderView.setText("下拉可以刷新");
                mFooterView.setText("上拉加载更多");
                break;
        }
    }

    private void setOffset(int offset)
    {
        mOffset = offset;
        requestLayout();
    }

    /**
     * 移动超过touchSlop且方向允许、内容已到顶或到底时开始拖动
     */
    private void checkStartDrag(float y)
    {
        // No new drag can start while refreshing, so the offset stays pinned until stopRefreshing.
        if (mState == State.REFRESHING || mRefreshView == null)
        {
            return;
        }
        float dy = y - mLastY;
        // dy must strictly exceed the slop. With a slop of 8, a 9 px downward move starts a header
        // drag, unless the mode is PULL_FROM_FOOTER or the condition forbids pulling at the top.
        if (dy > mTouchSlop && mMode != Mode.PULL_FROM_FOOTER && mPullCondition.canPullFromHeader())
        {
            mIsFromHeader = true;
        } else if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_HEADER && mPullCondition.canPullFromFooter())
        {
            mIsFromHeader = false;
        } else
        {
            return;
        }
        mIsDragging = true;
        // Resetting mLastY here keeps the slop distance out of the offset.
        mLastY = y;
        setState(State.PULL_TO_REFRESH);
    }

    /**
     * 按下时重新开始，还没拖动时移动检查是否开始拖动；拦截和处理触摸时相同
     */
    private void onDownOrMoveBeforeDrag(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging)
                {
                    checkStartDrag(ev.getY());
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        onDownOrMoveBeforeDrag(ev);
        // Once dragging, returning true takes the gesture from the child, so later moves arrive in
        // onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!mIsDragging || event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            onDownOrMoveBeforeDrag(event);
            // Returning true for events that reach here keeps this view receiving the rest of the
            // gesture, so a drag can still start on a later move.
            return true;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                // 拖动距离的一半作为偏移
                int offset = (int) ((event.getY() - mLastY) / 2);
                // For a header drag, a finger 120 px below the drag start gives an offset of 60. A
                // finger above the start clamps to 0, so the footer never shows during a header
                // drag, and a footer drag likewise never shows the header.
                offset = mIsFromHeader ? Math.max(0, offset) : Math.min(0, offset);
                int limit = mIsFromHeader ? mHeaderView.getMeasuredHeight() : mFooterView.getMeasuredHeight();
                // With a 50 px header, an offset of 60 gives RELEASE_TO_REFRESH and an offset of
                // 40 gives PULL_TO_REFRESH.
                setState(Math.abs(offset) >= limit ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                setOffset(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                onRelease();
                break;
        }
        return true;
    }

    private void onRelease()
    {
        // Releasing below the threshold goes straight back to RESET and offset 0, with no
        // callback.
        if (mState != State.RELEASE_TO_REFRESH)
        {
            stopRefreshing();
            return;
        }
        setState(State.REFRESHING);
        if (mIsFromHeader)
        {
            // This holds the content exactly one header height down, so the header stays fully
            // visible while refreshing.
            setOffset(mHeaderView.getMeasuredHeight());
            if (mOnRefreshCallback != null)
            {
                mOnRefreshCallback.onRefreshingFromHeader(this);
            }
        } else
        {
            setOffset(-mFooterView.getMeasuredHeight());
            if (mOnRefreshCallback != null)
            {
                mOnRefreshCallback.onRefreshingFromFooter(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Header and footer are measured with the same specs, but their sizes do not count toward
        // this view's own size.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        if (mRefreshView != null)
        {
            measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
            width = mRefreshView.getMeasuredWidth();
            height = mRefreshView.getMeasuredHeight();
        }
        // resolveSize keeps the content size unless the spec is EXACTLY or a smaller AT_MOST. For
        // example, 800 px of content under AT_MOST 600 gives 600.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        int top = mOffset;
        // The header ends where the content begins. At offset 0 it lies above the view's bounds,
        // and at an offset equal to its height it is fully shown.
        mHeaderView.layout(0, top - mHeaderView.getMeasuredHeight(), width, top);
        int bottom = top;
        if (mRefreshView != null)
        {
            bottom = top + mRefreshView.getMeasuredHeight();
            mRefreshView.layout(0, top, width, bottom);
        }
        // The footer starts at the content's bottom edge, so a negative offset slides it up into
        // view.
        mFooterView.layout(0, bottom, width, bottom + mFooterView.getMeasuredHeight());
    }
}
