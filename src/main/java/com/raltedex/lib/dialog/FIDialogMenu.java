/*
 * Contract for a chainable menu dialog filled from any ListAdapter. The Callback receives the
 * tapped index, or the cancel click, together with the dialog.
 */
package com.raltedex.lib.dialog;

import android.view.View;
import android.widget.ListAdapter;

import com.raltedex.lib.dialog.impl.FDialog;

/**
 * 菜单对话框：标题、列表和底部的取消按钮
 */
public interface FIDialogMenu
{
    /**
     * 文字为空时隐藏标题（setTextCancel同理）
     */
    FIDialogMenu setTextTitle(String text);

    FIDialogMenu setTextCancel(String text);

    FIDialogMenu setAdapter(ListAdapter adapter);

    FIDialogMenu setCallback(Callback callback);

    interface Callback
    {
        void onClickItem(View v, int index, FDialog dialog);

        void onClickCancel(View v, FDialog dialog);
    }
}
