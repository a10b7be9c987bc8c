/*
 * Shows a message dialog with a positive and a negative button; the positive button calls
 * OnConfirmListener, and the negative one passes the click to the given DialogInterface listener.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CustomDialog {

	public interface OnConfirmListener {
		void onConfirmListener();
	}

	/**
	 * 确认对话框，点确定回调 confirmListener，点取消回调 cancelListener（可为 null）
	 */
	public static void confirm(Activity activity, String content, String confirmText, String cancelText,
			final OnConfirmListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity).setMessage(content)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null confirm listener is allowed; the click then only closes the
						// dialog.
						if (confirmListener != null) {
							confirmListener.onConfirmListener();
						}
					}
				}).setNegativeButton(cancelText, cancelListener).show();
	}
}
