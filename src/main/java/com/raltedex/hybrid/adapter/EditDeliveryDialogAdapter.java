/*
 * Lists delivery types in the shared edit dialog layout. Unlike the carriage template list, the
 * check icon is read from the select manager itself, and a tap asks that manager to select the
 * model. Within this adapter the manager is the one source of selected state, for both drawing and
 * clicks.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.CarriageTemplateModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class EditDeliveryDialogAdapter extends FSelectSimpleAdapter<CarriageTemplateModel.DeliveryTypeBean>
{
	public EditDeliveryDialogAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_edit_dialog;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final CarriageTemplateModel.DeliveryTypeBean model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		ImageView iv_check = get(R.id.iv_check, convertView);

		SDViewBinder.setTextView(tv_name, model.getName());

		// Both branches set the icon, so a recycled row drops the previous row's state.
		if (  getSelectManager().isSelected(model))
		{
			iv_check.setImageResource(R.drawable.ic_check_higth);
		} else
		{
			iv_check.setImageResource(R.drawable.ic_check_normal);
		}

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                getSelectManager().setSelected(model, true);
			}
		});
	}


}
