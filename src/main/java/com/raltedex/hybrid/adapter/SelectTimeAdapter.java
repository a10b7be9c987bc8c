/*
 * Lists preset values as rows with a check icon. The checked look comes from each model's own
 * checked field, not from the select manager. A tap is only forwarded through
 * notifyItemClickCallback, so whoever handles that callback must update checked and refresh the
 * list.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.GoodsTypeListBean;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class SelectTimeAdapter extends FSelectSimpleAdapter<GoodsTypeListBean.SubCateBean.PresetValueBean>
{

    public SelectTimeAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent)
    {
        return R.layout.item_edit_dialog;
    }

    @Override
    public void onBindData(int position, View convertView, final ViewGroup parent, final GoodsTypeListBean.SubCateBean.PresetValueBean model)
    {
        TextView tv_name = get(R.id.tv_name, convertView);
        ImageView iv_check = get(R.id.iv_check, convertView);
        SDViewBinder.setTextView(tv_name, model.getValue());
        // Only checked == 1 gives the highlighted icon and main_color text. Every other value gets
        // the plain icon and text_black_xx, so a reused row is always fully reset.
        if (model.getChecked() == 1)
        {
            iv_check.setImageResource(R.drawable.ic_select_hl);
            tv_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
        } else
        {
            tv_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_xx));
            iv_check.setImageResource(R.drawable.ic_select_nor);
        }
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the list's parent ViewGroup to the callback, not the tapped row view.
                notifyItemClickCallback(model, parent);
            }
        });
    }
}
