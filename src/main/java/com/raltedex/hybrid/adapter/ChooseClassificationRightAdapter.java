/*
 * Lists sub-categories with a name and a check icon, both drawn from the model's own selected
 * flag. Taps go to the item click callback together with the row view. The adapter itself never
 * changes selection, so each row's look follows whatever flag is set before the next bind.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.CateListBean;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class ChooseClassificationRightAdapter extends FSimpleAdapter<CateListBean.SubCateBean>
{
	public ChooseClassificationRightAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_choose_classification_right;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final CateListBean.SubCateBean model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		ImageView iv_check = get(R.id.iv_check, convertView);

		SDViewBinder.setTextView(tv_name, model.getName());

		// Selected rows get the highlighted icon and the main colour, others the normal icon and
		// black text. Setting both in each branch clears state left on a recycled row.
		if (model.isSelected())
		{
			iv_check.setImageResource(R.drawable.ic_select_hl);
			tv_name.setTextColor(ContextCompat.getColor(getActivity(),R.color.main_color));
		} else
		{
			tv_name.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_black_xx));
			iv_check.setImageResource(R.drawable.ic_select_nor);
		}

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				notifyItemClickCallback(model,convertView);
			}
		});
	}
}
