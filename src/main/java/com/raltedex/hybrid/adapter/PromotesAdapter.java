/*
 * Shows promotions as selectable rows in the same item_pay_method layout used for payment methods,
 * labelled with each promotion's info text. getSelectPromoteType reads back the chosen promotion's
 * type. Unlike the payment list, no select mode is set here, and a tap toggles the selection, so a
 * chosen promotion can be cleared again. Status 0 rows are marked unavailable. Only rows with
 * status 1 react to taps.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.bumptech.glide.Glide;
import com.raltedex.hybrid.model.PayModel;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

public class PromotesAdapter extends FSelectSimpleAdapter<PayModel.PromotesBean> {

    public PromotesAdapter(Activity activity) {
        super(activity);
    }

    public String getSelectPromoteType() {
        PayModel.PromotesBean selected = getSelectManager().getSelectedItem();
        // Gives null when no promotion is selected.
        return selected != null ? selected.getType() : null;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_pay_method;
    }

    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, final PayModel.PromotesBean model) {
        TextView tv_name = get(R.id.tv_name, convertView);
        ImageView iv_pay_icon = get(R.id.iv_pay_icon, convertView);
        ImageView iv_check = get(R.id.iv_check, convertView);
        RelativeLayout rl_method = get(R.id.rl_method, convertView);

        Glide.with(getActivity()).load(model.getIcon()).into(iv_pay_icon);
        if (getSelectManager().isSelected(model)) {
            iv_check.setImageResource(R.drawable.ic_select_hl);
        } else {
            iv_check.setImageResource(R.drawable.ic_select_nor);
        }

        // Status 0 appends the unavailable suffix and uses the content colour. Any other status,
        // including values other than 1, is styled as a normal row.
        if (model.getStatus() == 0) {
            SDViewBinder.setTextView(tv_name, model.getInfo() + "（暂不可选）");
            SDViewUtil.setTextViewColorResId(tv_name, R.color.text_content);
        }else {
            SDViewBinder.setTextView(tv_name, model.getInfo());
            SDViewUtil.setTextViewColorResId(tv_name, R.color.text_item_title);
        }

        if (isPad(getActivity())) {
            rl_method.setPadding(10, 20, 10, 20);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the row's current selection state. A status of 0, or any value
                // other than 1, leaves the tap without effect.
                if (model.getStatus() == 1)//可用
                    getSelectManager().setSelected(model, !getSelectManager().isSelected(model));
            }
        });
    }

    /**
     * Counts large and xlarge screen size classes as a pad, as in PayMethodAdapter. For example,
     * xlarge (4) is at least large (3) and gives true.
     */
    public boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
