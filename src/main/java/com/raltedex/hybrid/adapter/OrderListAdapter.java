/*
 * Binds each order record to a row of the order list, using the FSelectSimpleAdapter hooks:
 * getLayoutId supplies the row layout and onBindData fills it. Money values are shown with a "¥"
 * prefix. The exchange, cb and discount rows appear only when their amounts pass
 * SDNumberUtil.isPositive. Tapping a row opens OrderDetailActivity with that order's id.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.activity.OrderDetailActivity;
import com.raltedex.hybrid.model.OrderListModel;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

public class OrderListAdapter extends FSelectSimpleAdapter<OrderListModel.ListBean>
{

    public OrderListAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent)
    {
        return R.layout.item_order_list;
    }


    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, final OrderListModel.ListBean model)
    {
        TextView tv_name = get(R.id.tv_name, convertView);
        TextView tv_time = get(R.id.tv_time, convertView);
        TextView tv_pay = get(R.id.tv_pay, convertView);
        TextView tv_discount = get(R.id.tv_discount, convertView);
        TextView tv_exchange = get(R.id.tv_exchange, convertView);
        TextView tv_total = get(R.id.tv_total, convertView);
        TextView tv_order_sn = get(R.id.tv_order_sn, convertView);
        TextView tv_account = get(R.id.tv_account, convertView);
        TextView tv_store = get(R.id.tv_store, convertView);
        TextView tv_cb = get(R.id.tv_cb, convertView);

        LinearLayout ll_discount = get(R.id.ll_discount, convertView);
        LinearLayout ll_exchange = get(R.id.ll_exchange, convertView);
        LinearLayout ll_cb = get(R.id.ll_cb, convertView);

        // Each optional amount row is shown and filled only when isPositive accepts its value, and
        // hidden otherwise. The hide branch matters because convertView may be a reused row that
        // still shows the previous order's amount.
        if (SDNumberUtil.isPositive(model.getExchange_money()))
        {
            SDViewUtil.show(ll_exchange);
            SDViewBinder.setTextView(tv_exchange, "¥" + model.getExchange_money());
        } else
        {
            SDViewUtil.hide(ll_exchange);
        }
        if (SDNumberUtil.isPositive(model.getExchange_cbmoney()))
        {
            SDViewUtil.show(ll_cb);
            SDViewBinder.setTextView(tv_cb, "¥" + model.getExchange_cbmoney());
        } else
        {
            SDViewUtil.hide(ll_cb);
        }
        if (SDNumberUtil.isPositive(model.getUser_discount()))
        {
            SDViewUtil.show(ll_discount);
            SDViewBinder.setTextView(tv_discount, "¥" + model.getUser_discount());
        } else
        {
            SDViewUtil.hide(ll_discount);
        }

        SDViewBinder.setTextView(tv_store, model.getLocation_name());
        SDViewBinder.setTextView(tv_account, model.getAccount_name());
        SDViewBinder.setTextView(tv_order_sn, model.getOrder_sn());
        SDViewBinder.setTextView(tv_total, "¥" + model.getTotal_price());
        SDViewBinder.setTextView(tv_pay, "¥" + model.getPay_amount());
        SDViewBinder.setTextView(tv_store, model.getLocation_name());
        SDViewBinder.setTextView(tv_name, model.getUser_name());
        SDViewBinder.setTextView(tv_time, model.getFormat_create_time());
        // A new listener is set on every bind so that a reused row opens the order it now shows.
        // The captured final model is what supplies the id.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OrderDetailActivity.start(model.getId(), getActivity());
            }
        });
    }
}
