/*
 * Binds store locations into rows of the shared edit dialog layout, each with a name and a check
 * icon. The selected look comes from the adapter's select manager, not from a field on the model.
 * Tapping a row asks that same manager to select the model, so the manager's state is what the
 * next bind reads.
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

public class BillStoreDialogAdapter extends FSelectSimpleAdapter<GroupEditModel.LocationInfosBean> {
    public BillStoreDialogAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_edit_dialog;
    }

    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, final GroupEditModel.LocationInfosBean model) {
        TextView tv_name = get(R.id.tv_name, convertView);
        ImageView iv_check = get(R.id.iv_check, convertView);

        SDViewBinder.setTextView(tv_name, model.getName());

        // Both branches set the icon and the text colour, because a recycled row may still carry
        // the other state.
        if (getSelectManager().isSelected(model)) {
            iv_check.setImageResource(R.drawable.ic_select_hl);
            tv_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
        } else {
            tv_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_xx));
            iv_check.setImageResource(R.drawable.ic_select_nor);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectManager().setSelected(model, true);
            }
        });
    }
}
