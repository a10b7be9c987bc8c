/*
 * Lists pick options in the shared edit dialog layout with a check icon on each row. The
 * constructor switches the select manager to the single, must-keep-one mode before any data
 * arrives. Each tap asks the manager to select that model, but the icon is read from the model's
 * own selected flag.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.PickModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewBinder;

public class EditPickDialogAdapter extends FSelectSimpleAdapter<PickModel>
{
	public EditPickDialogAdapter(Activity activity)
	{
		super(activity);
        getSelectManager().setMode(FSelectManager.Mode.SINGLE_MUST_ONE_SELECTED);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_edit_dialog;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final PickModel model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		ImageView iv_check = get(R.id.iv_check, convertView);

		SDViewBinder.setTextView(tv_name, model.getName());

		// Only the icon shows selection; both branches set it so recycled rows do not keep old
		// state.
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
			    getSelectManager().setSelected(model,true);
			}
		});
	}

}
