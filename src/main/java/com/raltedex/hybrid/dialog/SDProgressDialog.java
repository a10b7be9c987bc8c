/*
 * A ProgressDialog subclass with no added behaviour, used by BaseActivity as its loading dialog.
 */
package com.raltedex.hybrid.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class SDProgressDialog extends ProgressDialog {

	public SDProgressDialog(Context context) {
		super(context);
	}
}
