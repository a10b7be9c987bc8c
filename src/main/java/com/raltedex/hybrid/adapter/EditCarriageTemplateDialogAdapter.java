/*
 * Lists carriage templates in the shared edit dialog layout, with a check icon on each row. The
 * icon is read from the model's own selected flag, while a tap goes to the adapter's select
 * manager. The icon therefore changes only when that flag matches the manager's choice by the next
 * bind.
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

public class EditCarriageTemplateDialogAdapter extends FSelectSimpleAdapter<CarriageTemplateModel.CarriageTemplateBean>
{
	public EditCarriageTemplateDialogAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_edit_dialog;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final CarriageTemplateModel.CarriageTemplateBean model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		ImageView iv_check = get(R.id.iv_check, convertView);

		SDViewBinder.setTextView(tv_name, model.getName());

		// The name is not recoloured here, unlike in the store dialogs, so only the icon marks
		// selection.
		if (model.isSelected())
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
