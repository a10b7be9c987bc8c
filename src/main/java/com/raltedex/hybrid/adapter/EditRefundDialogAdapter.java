/*
 * Lists refund options in the shared edit dialog layout, one check icon per row. The select
 * manager is put into the single, must-keep-one mode in the constructor, so the rule is in place
 * before the first tap. Taps go to that manager, while drawing reads the flag stored on each
 * model.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.RefundModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewBinder;

public class EditRefundDialogAdapter extends FSelectSimpleAdapter<RefundModel>
{
	public EditRefundDialogAdapter(Activity activity)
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
	public void onBindData(int position, View convertView, ViewGroup parent, final RefundModel model)
	{
		TextView tv_name = get(R.id.tv_name, convertView);
		ImageView iv_check = get(R.id.iv_check, convertView);

		SDViewBinder.setTextView(tv_name, model.getName());

		// The name is left uncoloured, so the icon alone marks the chosen row; both branches set
		// it to clear recycled state.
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
