/*
 * Lists DateYmsBean entries as single-text rows of item_order_popup_time, each showing the entry's
 * format_ym value.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.OrderListModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class OrderPopupTimeAdapter extends FSelectSimpleAdapter<OrderListModel.DateYmsBean>
{

    public OrderPopupTimeAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent)
    {
        return R.layout.item_order_popup_time;
    }

    /**
     * Only the text is bound here; this adapter sets no click listener of its own.
     */
    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, OrderListModel.DateYmsBean model)
    {
        TextView tv_time = get(R.id.tv_time, convertView);
        SDViewBinder.setTextView(tv_time, model.getFormat_ym());
    }
}
