/*
 * Builds a confirm dialog entirely in code as a vertical white column: a title, a content frame, a
 * one-pixel divider and a row with cancel and confirm buttons. The chained setters return the
 * dialog, so texts, colors, a custom content layout and the callback can be set in one expression.
 * Both buttons send their clicks to onClick. onClick reports the press to the callback, if one is
 * set, and then calls dismissAfterClick.
 */
package com.raltedex.lib.dialog.impl;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.lib.dialog.FIDialogConfirm;

/**
 * 确认对话框，控件在代码里创建：标题、内容（fl_content里的tv_content）、取消和确定按钮
 */
public class FDialogConfirm extends FDialog implements FIDialogConfirm, View.OnClickListener
{
    /**
     * These fields are public so callers and subclasses can restyle the built views directly.
     */
    public TextView tv_title;
    public FrameLayout fl_content;
    public TextView tv_content;
    public TextView tv_cancel;
    public TextView tv_confirm;

    /**
     * This stays null until setCallback is called. Button clicks still reach dismissAfterClick
     * without it.
     */
    private Callback mCallback;

    public FDialogConfirm(Activity activity)
    {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        tv_title = newTextView(activity, 18, Color.BLACK, 12);
        tv_title.setText("提示");
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fl_content = new FrameLayout(activity);
        tv_content = newTextView(activity, 15, Color.DKGRAY, 15);
        fl_content.addView(tv_content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(fl_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(activity);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Both buttons get width 0 and weight 1, so they split the row width equally whatever the
        // length of their text.
        LinearLayout ll_buttons = new LinearLayout(activity);
        tv_cancel = newTextView(activity, 16, Color.GRAY, 12);
        tv_cancel.setText("取消");
        tv_cancel.setOnClickListener(this);
        ll_buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tv_confirm = newTextView(activity, 16, Color.RED, 12);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(this);
        ll_buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(ll_buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    public FDialogConfirm setCustomView(int layoutId)
    {
        // removeAllViews also detaches tv_content, so the inflated layout takes the whole content
        // area. The tv_content field still points at the detached view.
        fl_content.removeAllViews();
        // Inflating with attachToRoot set to true adds the layout straight into fl_content, which
        // supplies its layout params.
        LayoutInflater.from(getContext()).inflate(layoutId, fl_content, true);
        return this;
    }

    @Override
    public FDialogConfirm setTextTitle(String text)
    {
        setTextOrGone(tv_title, text);
        return this;
    }

    @Override
    public FDialogConfirm setTextContent(String text)
    {
        setTextOrGone(tv_content, text);
        return this;
    }

    @Override
    public FDialogConfirm setTextConfirm(String text)
    {
        setTextOrGone(tv_confirm, text);
        return this;
    }

    @Override
    public FDialogConfirm setTextCancel(String text)
    {
        setTextOrGone(tv_cancel, text);
        return this;
    }

    @Override
    public FDialogConfirm setTextColorConfirm(int color)
    {
        tv_confirm.setTextColor(color);
        return this;
    }

    @Override
    public FDialogConfirm setTextColorCancel(int color)
    {
        tv_cancel.setTextColor(color);
        return this;
    }

    @Override
    public FDialogConfirm setCallback(Callback callback)
    {
        mCallback = callback;
        return this;
    }

    /**
     * 子类可把自己的控件也交给这里，只处理确定和取消
     */
    @Override
    public void onClick(View v)
    {
        // The clicked view is compared by identity with the two buttons. A click from any other
        // view falls through without a callback and without dismissing.
        if (v == tv_confirm)
        {
            if (mCallback != null)
            {
                // The callback runs before dismissAfterClick, so it is invoked while the dialog
                // has not yet been dismissed.
                mCallback.onClickConfirm(v, this);
            }
            dismissAfterClick();
        } else if (v == tv_cancel)
        {
            if (mCallback != null)
            {
                mCallback.onClickCancel(v, this);
            }
            dismissAfterClick();
        }
    }
}
