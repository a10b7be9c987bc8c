/*
 * Builds a list menu dialog in code: a title, a ListView whose adapter the caller supplies, and a
 * bottom cancel button. Tapping a row reports its adapter position to the callback, and tapping
 * cancel reports the cancel view. Either tap is followed by dismissAfterClick. The setters return
 * the dialog for chaining.
 */
package com.raltedex.lib.dialog.impl;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.lib.dialog.FIDialogMenu;

/**
 * 菜单对话框，控件在代码里创建：标题、列表（适配器由使用者设置）、底部取消按钮
 */
public class FDialogMenu extends FDialog implements FIDialogMenu
{
    public TextView tv_title;
    public ListView lv_content;
    public TextView tv_cancel;

    /**
     * This is read at click time, so setCallback may be called before or after the dialog is
     * shown.
     */
    private Callback mCallback;

    public FDialogMenu(Activity activity)
    {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        tv_title = newTextView(activity, 18, Color.BLACK, 12);
        tv_title.setText("请选择");
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lv_content = new ListView(activity);
        // The row listener is fixed here in the constructor. setAdapter only swaps the data, so
        // every adapter gets the same click handling.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (mCallback != null)
                {
                    // position is the index in the adapter, for example 2 for the third row. view
                    // is that row's view.
                    mCallback.onClickItem(view, position, FDialogMenu.this);
                }
                dismissAfterClick();
            }
        });
        // 权重让列表过长时收缩，取消按钮始终可见
        root.addView(lv_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        tv_cancel = newTextView(activity, 16, Color.GRAY, 12);
        tv_cancel.setText("取消");
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCallback != null)
                {
                    mCallback.onClickCancel(v, FDialogMenu.this);
                }
                dismissAfterClick();
            }
        });
        root.addView(tv_cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    public FDialogMenu setTextTitle(String text)
    {
        setTextOrGone(tv_title, text);
        return this;
    }

    @Override
    public FDialogMenu setTextCancel(String text)
    {
        setTextOrGone(tv_cancel, text);
        return this;
    }

    @Override
    public FDialogMenu setAdapter(ListAdapter adapter)
    {
        // Passing a new adapter replaces the previous rows.
        lv_content.setAdapter(adapter);
        return this;
    }

    @Override
    public FDialogMenu setCallback(Callback callback)
    {
        mCallback = callback;
        return this;
    }
}
