/*
 * Lays out adapter items as a vertical stack of horizontal rows with equal-width cells, separated
 * by plain Views used as row and column dividers. Every setter, every adapter change and
 * setAdapter call build, which removes all children and regenerates the whole grid from the
 * adapter. A build requested while one is running is turned into another pass of the running loop
 * instead of nesting.
 */
package com.raltedex.library.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 按adapter把item排成每行colNumber列的网格；adapter数据变化时重新生成。
 * horizontalStroke为行与行之间的线，verticalStroke为列与列之间的线。
 */
public class SDGridLinearLayout extends LinearLayout
{
    /**
     * Must be at least 1: it is the divisor in buildRows, so 0 throws ArithmeticException once the
     * adapter has items.
     */
    private int mColNumber = 1;
    /**
     * Only row dividers get a colour; the width fields default to 0, so no divider takes space
     * until a width is set.
     */
    private int mHorizontalStrokeColor = Color.TRANSPARENT;
    private int mHorizontalStrokeWidth;
    private int mVerticalStrokeWidth;
    private ListAdapter mAdapter;
    /**
     * 生成中adapter又通知变化(例如item绑定时追加数据)，则生成完后再生成一次
     */
    private boolean mIsBuilding;
    private boolean mNeedRebuild;

    /**
     * Both callbacks do the same full rebuild, so an invalidated adapter is treated like a changed
     * one.
     */
    private final DataSetObserver mObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            build();
        }

        @Override
        public void onInvalidated()
        {
            build();
        }
    };

    public SDGridLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Each setter rebuilds at once, so setting several properties in a row rebuilds once per call.
     */
    public void setColNumber(int colNumber)
    {
        mColNumber = colNumber;
        build();
    }

    public void setHorizontalStrokeColor(int color)
    {
        mHorizontalStrokeColor = color;
        build();
    }

    public void setHorizontalStrokeWidth(int width)
    {
        mHorizontalStrokeWidth = width;
        build();
    }

    public void setVerticalStrokeWidth(int width)
    {
        mVerticalStrokeWidth = width;
        build();
    }

    public void setAdapter(ListAdapter adapter)
    {
        // Dropping the old registration stops the previous adapter's changes from rebuilding this
        // layout; unregistering first also means passing the same adapter again does not register
        // the observer twice.
        if (mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null)
        {
            adapter.registerDataSetObserver(mObserver);
        }
        // With a null adapter this still runs and just clears the children.
        build();
    }

    public ListAdapter getAdapter()
    {
        return mAdapter;
    }

    private void build()
    {
        // A nested call, for example from getView triggering notifyDataSetChanged, only marks the
        // flag; the outer loop picks it up.
        if (mIsBuilding)
        {
            mNeedRebuild = true;
            return;
        }
        mIsBuilding = true;
        // The flag is reset at the start of each pass, so the loop ends after the first pass with
        // no nested request.
        do
        {
            mNeedRebuild = false;
            removeAllViews();
            if (mAdapter != null)
            {
                buildRows();
            }
        } while (mNeedRebuild);
        mIsBuilding = false;
    }

    private void buildRows()
    {
        final int count = mAdapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++)
        {
            // A row starts at each multiple of the column count: with 3 columns and 7 items, rows
            // start at items 0, 3 and 6, with a divider before the second and third.
            if (i % mColNumber == 0)
            {
                if (i > 0)
                {
                    View stroke = new View(getContext());
                    stroke.setBackgroundColor(mHorizontalStrokeColor);
                    addView(stroke, new LayoutParams(LayoutParams.MATCH_PARENT, mHorizontalStrokeWidth));
                }
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else
            {
                // row is never null here, because item 0 always takes the first branch.
                addVerticalStroke(row);
            }
            // No convertView is passed, so every pass inflates or creates fresh item views.
            addCell(row, mAdapter.getView(i, null, row));
        }
        // 最后一行不满时用空白补齐，保持每列等宽
        if (row != null)
        {
            // Pads from count % columns up to columns: 7 items in 3 columns gives remainder 1,
            // adding blanks 1 and 2 so the last row has 3 cells; a remainder of 0 skips the loop.
            for (int i = count % mColNumber; i > 0 && i < mColNumber; i++)
            {
                addVerticalStroke(row);
                addCell(row, new View(getContext()));
            }
        }
    }

    private void addVerticalStroke(LinearLayout row)
    {
        // Column dividers get no background, so they show as gaps of fixed width that take no
        // weight.
        row.addView(new View(getContext()), new LayoutParams(mVerticalStrokeWidth, LayoutParams.MATCH_PARENT));
    }

    private void addCell(LinearLayout row, View view)
    {
        // Keeps the item's own height, reusing its LinearLayout params when it has them; width 0
        // with weight 1 makes all cells share equally what remains after the dividers.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        LayoutParams lp = p instanceof LayoutParams ? (LayoutParams) p : new LayoutParams(0, p != null ? p.height : LayoutParams.WRAP_CONTENT);
        lp.width = 0;
        lp.weight = 1;
        row.addView(view, lp);
    }
}
