/*
 * Base activity that stacks an optional title layout above each content layout, offers a progress
 * dialog that is created on first use, and routes SDBaseEvent posts to onMainEvent for as long as
 * the activity lives. Subclasses override onCreateTitleViewResId to add a title bar, onMainEvent
 * to react to events, and onClick to handle views that use this activity as their listener.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltedex.hybrid.dialog.SDProgressDialog;
import com.raltedex.hybrid.event.SDBaseEvent;
import com.raltedex.lib.eventbus.FEventObserver;

/**
 * Activity基类：标题布局 + 内容布局，加载中对话框，接收 SDBaseEvent
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	private SDProgressDialog mProgressDialog;

	/** 在本Activity的生命周期内把 SDBaseEvent 交给 onMainEvent */
	private final FEventObserver<SDBaseEvent> mEventObserver = new FEventObserver<SDBaseEvent>() {
		@Override
		public void onEvent(SDBaseEvent event) {
			onMainEvent(event);
		}
	}.setLifecycle(this);

	/**
	 * @return 标题栏布局id，0 为没有标题栏
	 */
	protected int onCreateTitleViewResId() {
		return 0;
	}

	/**
	 * 标题布局在上，内容布局在下，放进一个竖直的 LinearLayout
	 */
	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The title id is read on every setContentView call, so a subclass can decide it from its
		// own state.
		int titleResId = onCreateTitleViewResId();
		if (titleResId != 0) {
			getLayoutInflater().inflate(titleResId, root, true);
		}
		getLayoutInflater().inflate(layoutResID, root, true);
		// This calls the View overload, so the override does not recurse, and the wrapper root
		// becomes the whole content view.
		setContentView(root);
	}

	public void showDialog() {
		// The dialog is built on the first show and reused afterwards; dismissing it keeps the
		// instance.
		if (mProgressDialog == null) {
			mProgressDialog = new SDProgressDialog(this);
		}
		mProgressDialog.show();
	}

	public void dimissDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void onMainEvent(SDBaseEvent event) {
	}

	@Override
	public void onClick(View v) {
	}
}
