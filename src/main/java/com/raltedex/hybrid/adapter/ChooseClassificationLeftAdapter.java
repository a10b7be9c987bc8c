/*
 * Lists top-level categories as plain names, coloured by each model's own selected flag. Taps are
 * forwarded through the item click callback together with the parent view. Nothing in this adapter
 * changes the flags, so the highlight moves only when they are updated elsewhere and the list
 * rebinds.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.CateListBean;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

public class ChooseClassificationLeftAdapter extends FSimpleAdapter<CateListBean>
{
	public ChooseClassificationLeftAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_choose_classification_left;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final CateListBean model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		SDViewBinder.setTextView(tv_name, model.getName());
		// Both branches set a colour, so a recycled row never keeps the previous row's highlight.
		if (model.isSelected())
		{
			SDViewUtil.setTextViewColorResId(tv_name, R.color.pink_xxx);
		} else
		{
			SDViewUtil.setTextViewColorResId(tv_name, R.color.text_black_x);

		}

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				notifyItemClickCallback(model, parent);
			}
		});
	}
}
