/*
 * A drawn on/off switch: a pill-shaped track in the main colour when on and light grey when off,
 * with a white knob at the right or left end. With a listener set, a tap only calls toggleToOn or
 * toggleToOff, and the state changes only when the listener calls toggleSwitch or setState. Every
 * state change redraws the view.
 */
package com.raltedex.hybrid.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.raltedex.yi.R;

import com.raltedex.library.utils.SDViewUtil;

/**
 * 开关。点击时有监听则只通知监听(toggleToOn/toggleToOff)，由监听调用toggleSwitch改变状态；没有监听时直接切换。
 */
public class SwitchView extends View {
    private boolean isOpened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50x30dp, adjusted by resolveSize to an exact or at-most size from
        // the parent.
        setMeasuredDimension(resolveSize(SDViewUtil.dp2px(50), widthMeasureSpec),
                resolveSize(SDViewUtil.dp2px(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes the track ends semicircles: 30dp high gives 15dp
        // corners and a 13dp knob, which leaves a 2dp rim of track around the knob.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(isOpened ? ContextCompat.getColor(getContext(), R.color.main_color) : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the end that matches the state.
        float cx = isOpened ? w - r : r;
        canvas.drawCircle(cx, r, r - SDViewUtil.dp2px(2), paint);
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any plain OnClickListener and sends the accessibility
        // click event before the toggle logic.
        super.performClick();
        if (listener != null) {
            if (isOpened) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        } else {
            toggleSwitch(!isOpened);
        }
        // Always reports the click as handled, whether or not the state changed.
        return true;
    }

    /**
     * 直接设置状态，不通知监听
     */
    public void setState(boolean isOpened) {
        this.isOpened = isOpened;
        invalidate();
    }

    public void toggleSwitch(boolean isOpened) {
        setState(isOpened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
