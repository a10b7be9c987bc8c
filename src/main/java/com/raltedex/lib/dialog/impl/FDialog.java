/*
 * Dialog base that removes the title bar and makes the window background transparent. It remembers
 * the content view and offers helpers for window size, gravity and showing. Subclasses call
 * dismissAfterClick from their click handlers, so one flag can keep the dialog open. They build
 * and hide text views with the static helpers.
 */
package com.raltedex.lib.dialog.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 对话框基类，无标题栏、透明窗口背景，内容自己绘制背景
 */
public class FDialog extends Dialog
{
    private View mContentView;
    /**
     * 点击按钮或菜单项后是否自动关闭，默认关闭
     */
    private boolean mDismissAfterClick = true;

    public FDialog(Activity activity)
    {
        super(activity);
        // setOwnerActivity makes getOwnerActivity return this activity.
        setOwnerActivity(activity);
        // requestWindowFeature must run before any content is set, or it throws; calling it in the
        // constructor guarantees that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window, only the content view's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflating with a null root drops the root's layout_width and height. Routing through
        // setContentView(View) records mContentView for this overload too.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view)
    {
        mContentView = view;
        // mContentView is set before the framework call, so getContentView matches whatever either
        // overload was given.
        super.setContentView(view);
    }

    public View getContentView()
    {
        return mContentView;
    }

    public void setDismissAfterClick(boolean dismissAfterClick)
    {
        mDismissAfterClick = dismissAfterClick;
    }

    /**
     * 子类在按钮或菜单项点击后调用
     */
    protected void dismissAfterClick()
    {
        if (mDismissAfterClick)
        {
            // When the flag is false, the dialog stays open and the subclass handles dismissal.
            dismiss();
        }
    }

    /**
     * 设置窗口的对齐方式，如Gravity.BOTTOM
     */
    public void setGrativity(int gravity)
    {
        getWindow().setGravity(gravity);
    }

    public void setWidth(int width)
    {
        // Reads the current attributes and changes only the width, so other attributes are kept;
        // width is in px or a LayoutParams constant.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    /**
     * 窗口铺满屏幕
     */
    public void setFullScreen()
    {
        // Both dimensions are set to MATCH_PARENT.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showCenter()
    {
        // Gravity is set before show(), so the first display is already placed.
        setGrativity(Gravity.CENTER);
        show();
    }

    public void showBottom()
    {
        setGrativity(Gravity.BOTTOM);
        show();
    }

    /**
     * 创建居中显示的文字控件，padding单位dp
     */
    protected static TextView newTextView(Context context, float textSizeSp, int color, int paddingDp)
    {
        TextView textView = new TextView(context);
        // For example, 10dp at density 2.0 gives 20px; the cast drops any fraction.
        int padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) reads the value as sp.
        textView.setTextSize(textSizeSp);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * 文字为空时隐藏控件，否则显示文字
     */
    protected static void setTextOrGone(TextView textView, String text)
    {
        textView.setText(text);
        // null or "" hides the view with GONE, which also frees its space in the layout.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
