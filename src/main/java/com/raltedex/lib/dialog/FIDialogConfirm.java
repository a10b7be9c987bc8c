/*
 * Contract for a chainable confirm dialog: each setter returns the dialog. Button clicks go to a
 * Callback that also receives the FDialog, so the handler can act on it.
 */
package com.raltedex.lib.dialog;

import android.view.View;

import com.raltedex.lib.dialog.impl.FDialog;

/**
 * 确认对话框：标题、内容、确定和取消按钮
 */
public interface FIDialogConfirm
{
    /**
     * 用布局替换内容区域
     */
    FIDialogConfirm setCustomView(int layoutId);

    /**
     * 文字为空时隐藏对应的控件（setTextContent、setTextConfirm、setTextCancel同理）
     */
    FIDialogConfirm setTextTitle(String text);

    FIDialogConfirm setTextContent(String text);

    FIDialogConfirm setTextConfirm(String text);

    FIDialogConfirm setTextCancel(String text);

    FIDialogConfirm setTextColorConfirm(int color);

    FIDialogConfirm setTextColorCancel(int color);

    FIDialogConfirm setCallback(Callback callback);

    interface Callback
    {
        /**
         * Both callbacks receive the clicked view and the dialog it belongs to.
         */
        void onClickConfirm(View v, FDialog dialog);

        void onClickCancel(View v, FDialog dialog);
    }
}
