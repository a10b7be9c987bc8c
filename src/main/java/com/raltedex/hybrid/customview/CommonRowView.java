/*
 * A settings-style row built entirely in code: a horizontal line with a left label, a right text
 * and an arrow, and a 1px divider below it. The constructor builds the children and then fills
 * both texts from the XML attributes. The arrow follows the click listener: a non-null listener
 * shows it and null hides it. Other setters change the texts, the right text colour and the
 * divider.
 */
package com.raltedex.hybrid.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.library.utils.SDViewUtil;

/**
 * 通用行：左边文字、右边文字、箭头，底部分割线(默认隐藏)。
 * xml中 android:text 为左边文字，android:hint 为右边文字；设置了点击监听的行才显示箭头。
 */
public class CommonRowView extends LinearLayout {
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_arrow;
    private View iv_bottom_divider;

    /**
     * Only the inflation constructor exists, so the row is created from layout XML.
     */
    public CommonRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        setOrientation(VERTICAL);

        LinearLayout ll_row = new LinearLayout(context);
        ll_row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SDViewUtil.dp2px(15);
        ll_row.setPadding(padding, 0, padding, 0);
        // The row is at least 48dp tall and grows when its text needs more.
        ll_row.setMinimumHeight(SDViewUtil.dp2px(48));

        tv_left = new TextView(context);
        tv_left.setTextSize(15);
        tv_left.setTextColor(ContextCompat.getColor(context, R.color.text_black_x));
        // Width 0 with weight 1 lets the left label take all the space the right text and arrow
        // leave, which pushes them to the right edge.
        ll_row.addView(tv_left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tv_right = new TextView(context);
        tv_right.setTextSize(14);
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.res_text_gray_l));
        ll_row.addView(tv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 右箭头：左箭头图片旋转180度
        iv_arrow = new ImageView(context);
        iv_arrow.setImageResource(R.drawable.ic_arrow_left_grey);
        iv_arrow.setRotation(180);
        iv_arrow.setVisibility(GONE);
        LayoutParams lpArrow = new LayoutParams(SDViewUtil.dp2px(16), SDViewUtil.dp2px(16));
        lpArrow.leftMargin = SDViewUtil.dp2px(5);
        ll_row.addView(iv_arrow, lpArrow);
        addView(ll_row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        iv_bottom_divider = new View(context);
        iv_bottom_divider.setBackgroundColor(ContextCompat.getColor(context, R.color.stroke));
        iv_bottom_divider.setVisibility(GONE);
        // Height 1 here is one pixel, not one dp.
        addView(iv_bottom_divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // Indices follow the order of this array: 0 is android:text and 1 is android:hint; a
        // missing attribute gives null, which leaves that text empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        tv_left.setText(ta.getText(0));
        tv_right.setText(ta.getText(1));
        ta.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Only this override controls the arrow; making the row clickable by other means does not
        // show it.
        iv_arrow.setVisibility(l != null ? VISIBLE : GONE);
    }

    public void setTv_left(String text) {
        tv_left.setText(text);
    }

    public void setTv_right(String text) {
        tv_right.setText(text);
    }

    /**
     * Takes a colour resource id, not a colour value; the id is resolved through
     * ContextCompat.getColor.
     */
    public void setTv_rightTxtColor(int colorResId) {
        tv_right.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void showIv_bottom_divider(boolean show) {
        iv_bottom_divider.setVisibility(show ? VISIBLE : GONE);
    }
}
