/*
 * An input dialog built in code: a centred title, an EditText, and a row of cancel and confirm
 * buttons of equal width. Both buttons go to onClick, which tells the listener which one was
 * pressed and passes the typed text on confirm. It then dismisses the dialog unless
 * setDismissAfterClick(false) was called. Every dismissal, whether by button, back key or code,
 * reaches the listener's onDismiss.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.library.utils.SDViewUtil;

/**
 * 带输入框的对话框：标题、输入框、取消和确定按钮
 */
public class SDDialogInput extends Dialog implements View.OnClickListener {

	public EditText mEtContent;
	private TextView mTvTitle;
	private Button mBtnConfirm;
	private boolean mDismissAfterClick = true;
	private SDDialogInputListener mListener;

	public SDDialogInput(Activity activity) {
		super(activity);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = SDViewUtil.dp2px(15);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		mTvTitle = new TextView(activity);
		mTvTitle.setTextSize(17);
		mTvTitle.setGravity(Gravity.CENTER);
		root.addView(mTvTitle);
		mEtContent = new EditText(activity);
		root.addView(mEtContent);

		LinearLayout buttons = new LinearLayout(activity);
		addButton(buttons, "取消");
		// Only the confirm button is kept; onClick treats any other clicked view as cancel.
		mBtnConfirm = addButton(buttons, "确定");
		root.addView(buttons);
		setContentView(root);

		// Because the listener is attached to the dismiss itself, onDismiss also fires when the
		// dialog is closed without a button.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mListener != null) {
					mListener.onDismiss(SDDialogInput.this);
				}
			}
		});
	}

	private Button addButton(LinearLayout parent, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			if (v == mBtnConfirm) {
				// The text is read when the button is clicked and passed as a plain String.
				mListener.onClickConfirm(v, mEtContent.getText().toString(), this);
			} else {
				mListener.onClickCancel(v, this);
			}
		}
		// With this off, the dialog stays open even after confirm, and the caller must dismiss it.
		if (mDismissAfterClick) {
			dismiss();
		}
	}

	public void setTextTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setTextContent(String content) {
		mEtContent.setText(content);
	}

	/**
	 * 点击按钮后是否关闭对话框，默认关闭
	 */
	public void setDismissAfterClick(boolean dismissAfterClick) {
		mDismissAfterClick = dismissAfterClick;
	}

	public void setmListener(SDDialogInputListener listener) {
		mListener = listener;
	}

	/**
	 * 在屏幕中间显示
	 */
	public void showCenter() {
		getWindow().setGravity(Gravity.CENTER);
		// The width is 85% of the screen, so a 1080px wide screen gives 918px; the height wraps
		// the content.
		getWindow().setLayout((int) (SDViewUtil.getScreenWidth() * 0.85),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		show();
	}

	public interface SDDialogInputListener {
		void onClickConfirm(View v, String content, SDDialogInput dialog);

		void onClickCancel(View v, SDDialogInput dialog);

		void onDismiss(SDDialogInput dialog);
	}
}
