/*
 * Stand-in for the Android-PickerView library's com.bigkoo.pickerview.TimePickerView (not served in the
 * form this app uses). A dialog with the platform's DatePicker and TimePicker (spinners): confirm hands the
 * picked time and the view given to show(View) to onTimeSelect, the cancel button (setCancelText) to onCancel.
 * Only the members the app calls.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

	private final Builder builder;

	public TimePickerView(Builder builder) {
		this.builder = builder;
	}

	/**
	 * 显示选择器, v 原样交给回调
	 */
	public void show(final View v) {
		final Builder b = builder;
		AlertDialog.Builder dialog = new AlertDialog.Builder(b.context, android.R.style.Theme_Holo_Light_Dialog);
		Context ctx = dialog.getContext();
		LinearLayout content = new LinearLayout(ctx);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		final DatePicker datePicker = new DatePicker(ctx);
		datePicker.setCalendarViewShown(false);
		final TimePicker timePicker = new TimePicker(ctx);
		timePicker.setIs24HourView(true);
		Calendar now = Calendar.getInstance();
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		if (b.type[0] || b.type[1] || b.type[2]) content.addView(datePicker);
		// type[5], the seconds flag, is never read. No seconds field is shown and the confirmed
		// time always has second 0, whereas the library shows a seconds wheel when that flag is
		// set.
		if (b.type[3] || b.type[4]) content.addView(timePicker);

		TextView title = new TextView(ctx);
		title.setText(b.titleText);
		title.setTextColor(b.titleColor);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);

		dialog.setCustomTitle(title).setView(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						c.set(Calendar.MILLISECOND, 0);
						b.listener.onTimeSelect(c.getTime(), v);
					}
				})
				.setNegativeButton(b.cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						b.listener.onCancel(v);
					}
				})
				.show();
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);

		void onCancel(View v);
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		/** 年 月 日 时 分 秒 是否显示 */
		private boolean[] type = {true, true, true, true, true, false};
		private String titleText = "";
		private int titleColor = Color.BLACK;
		private String cancelText = "取消";

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		public Builder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}

		public Builder setTitleColor(int titleColor) {
			this.titleColor = titleColor;
			return this;
		}

		public Builder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		// 以下为滚轮样式, 系统选择器没有对应设置

		public Builder setContentSize(int size) {
			// This method and the three below ignore their arguments, while the library applies
			// them to its wheels' text size, centre label, divider colour and looping.
			return this;
		}

		public Builder isCenterLabel(boolean centerLabel) {
			return this;
		}

		public Builder setDividerColor(int color) {
			return this;
		}

		public Builder isCyclic(boolean cyclic) {
			return this;
		}
	}
}
