/*
 * One title bar slot, laid out horizontally as a left image, single-line text and a right image,
 * vertically centered with 10 dp side padding. Each setter updates its child, then
 * updateVisibility recomputes the slot's own visibility from all three children.
 */
package com.raltedex.lib.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏的一项：左图片、文字、右图片；三者都没有内容时不可见
 */
public class FTitleItem extends LinearLayout
{
    public TextView tv_top;
    private ImageView iv_left;
    private ImageView iv_right;

    public FTitleItem(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // At a density of 2.0, this gives 20 px of padding on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);

        iv_left = new ImageView(context);
        iv_left.setVisibility(GONE);
        addView(iv_left);

        tv_top = new TextView(context);
        tv_top.setTextSize(17);
        tv_top.setTextColor(Color.WHITE);
        // The text stays on one line with an end ellipsis, so long text is cut instead of wrapping
        // and making the bar taller.
        tv_top.setSingleLine(true);
        tv_top.setEllipsize(TruncateAt.END);
        tv_top.setVisibility(GONE);
        addView(tv_top);

        iv_right = new ImageView(context);
        iv_right.setVisibility(GONE);
        addView(iv_right);

        updateVisibility();
    }

    public void setTextTop(String text)
    {
        tv_top.setText(text);
        // Empty or null text hides the text view, and non-empty text shows it.
        tv_top.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        updateVisibility();
    }

    public void setImageLeft(int resId)
    {
        iv_left.setImageResource(resId);
        // An image becomes visible when it is set, and no method here hides it again.
        iv_left.setVisibility(VISIBLE);
        updateVisibility();
    }

    public void setImageRight(int resId)
    {
        iv_right.setImageResource(resId);
        iv_right.setVisibility(VISIBLE);
        updateVisibility();
    }

    /**
     * 用INVISIBLE而不是GONE，空的中间项仍占位，右边项不会挤到左边
     */
    private void updateVisibility()
    {
        boolean empty = iv_left.getVisibility() == GONE && tv_top.getVisibility() == GONE && iv_right.getVisibility() == GONE;
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }
}
