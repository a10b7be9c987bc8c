/*
 * Shows goods type names as one text line per row and passes taps to the item click callback with
 * the row view. Although the class extends the selecting adapter, binding never reads selection,
 * so selected and unselected rows look the same.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.GoodsTypeListBean;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class GoodsTypeAdapter extends FSelectSimpleAdapter<GoodsTypeListBean>
{
	public GoodsTypeAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent) {
		return R.layout.item_goods_type;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final GoodsTypeListBean model) {

		TextView tv_type_name = get(R.id.tv_type_name, convertView);

		SDViewBinder.setTextView(tv_type_name,model.getName());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				notifyItemClickCallback(model,convertView);
			}
		});



	}

}
