/*
 * Horizontal title bar holding three FTitleItem children: left and right wrap their content, and
 * the middle takes the remaining width and centers its content. Every item uses this view as its
 * click listener, and onClick maps the clicked item to the matching callback method.
 */
package com.raltedex.lib.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 标题栏：左、中、右三项，中间项占满剩余宽度并居中
 */
public class FTitle extends LinearLayout implements View.OnClickListener
{
    private FTitleItem mItemLeft;
    private FTitleItem mItemMiddle;
    private FTitleItem mItemRight;

    private Callback mCallback;

    public FTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of the addItem calls fixes the left-to-right order: left, middle, right.
        mItemLeft = addItem(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 makes the middle absorb all leftover width. A long side item
        // therefore narrows the middle, not the other side.
        mItemMiddle = addItem(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mItemMiddle.setGravity(Gravity.CENTER);
        mItemRight = addItem(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private FTitleItem addItem(LayoutParams params)
    {
        FTitleItem item = new FTitleItem(getContext());
        item.setOnClickListener(this);
        addView(item, params);
        return item;
    }

    public FTitleItem getItemLeft()
    {
        return mItemLeft;
    }

    public FTitleItem getItemMiddle()
    {
        return mItemMiddle;
    }

    public FTitleItem getItemRight()
    {
        return mItemRight;
    }

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    /**
     * 每边只有一项，index总是0
     */
    @Override
    public void onClick(View v)
    {
        // Without a callback, clicks on any item are ignored.
        if (mCallback == null)
        {
            return;
        }
        if (v == mItemLeft)
        {
            mCallback.onClickItemLeftTitleBar(0, mItemLeft);
        } else if (v == mItemMiddle)
        {
            mCallback.onClickItemMiddleTitleBar(0, mItemMiddle);
        } else if (v == mItemRight)
        {
            mCallback.onClickItemRightTitleBar(0, mItemRight);
        }
    }

    public interface Callback
    {
        void onClickItemLeftTitleBar(int index, FTitleItem item);

        void onClickItemMiddleTitleBar(int index, FTitleItem item);

        void onClickItemRightTitleBar(int index, FTitleItem item);
    }
}
