/*
 * Lists store locations in the shared edit dialog layout, marking a row as checked when the
 * model's checked value is exactly 1. Taps go to the item click callback with the parent view
 * rather than to the select manager. The look changes only when the checked value is updated and
 * the list rebinds.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class GroupEditStoreDialogAdapter extends FSelectSimpleAdapter<GroupEditModel.LocationInfosBean>
{
	public GroupEditStoreDialogAdapter(Activity activity)
			{
				super(activity);
			}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_edit_dialog;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final GroupEditModel.LocationInfosBean model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		ImageView iv_check = get(R.id.iv_check, convertView);

		SDViewBinder.setTextView(tv_name, model.getName());

		// Any value other than 1, such as 0 or 2, draws the unselected icon and black text.
		if (model.getChecked()==1)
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
				notifyItemClickCallback(model,parent);
			}
		});
	}

}
