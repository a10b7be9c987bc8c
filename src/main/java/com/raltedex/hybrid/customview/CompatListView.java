/*
 * A ListView that measures every row and reports their full height, for use inside a ScrollView.
 */
package com.raltedex.hybrid.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 测量出全部行高度的ListView，用于ScrollView中
 */
public class CompatListView extends ListView {
    public CompatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a measure spec can hold (MAX_VALUE >> 2, since the top two
        // bits carry the mode) makes ListView measure all rows instead of one.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
