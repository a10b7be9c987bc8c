/*
 * Binds order line items: name, formatted price, quantity and an optional spec line. Binding only
 * reads the model, and rows get no click handling.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.OrderDetailModel;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

public class OrderDetailAdapter extends FSimpleAdapter<OrderDetailModel.ItemBean>
{
	public OrderDetailAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_order_detail;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final OrderDetailModel.ItemBean model)
	{
		TextView tv_name =  get(R.id.tv_name, convertView);
		TextView tv_count = get(R.id.tv_count, convertView);
		TextView tv_price = get(R.id.tv_price, convertView);
		TextView tv_spec  = get(R.id.tv_spec,  convertView);

		String attr_str = model.getAttr_str();
		// The spec line is hidden when attr_str is null or empty and shown otherwise, so a
		// recycled row that hid it earlier shows it again when needed.
		if(!TextUtils.isEmpty(attr_str)){
			SDViewBinder.setTextView(tv_spec,attr_str);
			SDViewUtil.show(tv_spec);
		}else{
			SDViewUtil.hide(tv_spec);
		}

		SDViewBinder.setTextView(tv_price,model.getFormat_disu_price());
		SDViewBinder.setTextView(tv_name,model.getName());
		// Quantity is shown with an "x " prefix, so 3 becomes "x 3".
		SDViewBinder.setTextView(tv_count,"x " + model.getNumber());
	}
}
