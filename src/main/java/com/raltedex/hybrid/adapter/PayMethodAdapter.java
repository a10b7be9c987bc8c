/*
 * Shows payment methods as rows with an icon, a name and a check mark, backed by the base class's
 * select manager. getSelectPayMethodType reads back the chosen row's pay_type. Rows with status 0
 * are labelled unavailable, drawn in the content colour and ignore taps. On large screens each row
 * gets extra padding.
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
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;

public class PayMethodAdapter extends FSelectSimpleAdapter<PayModel.PaymentsBean>
{

    public PayMethodAdapter(Activity activity)
    {
        super(activity);
        // The mode is set in the constructor, so it is in force before any row is bound or tapped.
        getSelectManager().setMode(FSelectManager.Mode.SINGLE_MUST_ONE_SELECTED);
    }

    public int getSelectPayMethodType()
    {
        PayModel.PaymentsBean selected = getSelectManager().getSelectedItem();
        // Gives 0 when nothing is selected.
        return selected != null ? selected.getPay_type() : 0;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent)
    {
        return R.layout.item_pay_method;
    }

    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, final PayModel.PaymentsBean model)
    {
        TextView tv_name = get(R.id.tv_name, convertView);
        ImageView iv_pay_icon = get(R.id.iv_pay_icon, convertView);
        ImageView iv_check = get(R.id.iv_check, convertView);
        RelativeLayout rl_method = get(R.id.rl_method, convertView);
        // Status 0 marks a method as unavailable: the name gets the "（暂不可选）" suffix and the
        // text_content colour. Any other status shows the plain name in text_item_title.
        if (model.getStatus() == 0){
            SDViewBinder.setTextView(tv_name, model.getName() + "（暂不可选）");
            SDViewUtil.setTextViewColorResId(tv_name, R.color.text_content);
        }else {
            SDViewBinder.setTextView(tv_name, model.getName());
            SDViewUtil.setTextViewColorResId(tv_name, R.color.text_item_title);
        }
        Glide.with(getActivity()).load(model.getIcon()).into(iv_pay_icon);
        // The check icon is set on every bind in both branches, so a reused row never keeps the
        // previous item's mark.
        if (getSelectManager().isSelected(model))
        {
            iv_check.setImageResource(R.drawable.ic_select_hl);
        }else
        {
            iv_check.setImageResource(R.drawable.ic_select_nor);
        }
        // Padding is in pixels, 10 left and right and 20 top and bottom, and is applied only when
        // isPad is true.
        if (isPad(getActivity())){
            rl_method.setPadding(10,20,10,20);
        }
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only rows with a non-zero status can be picked. Because setSelected is called
                // with true, tapping the row that is already chosen leaves it selected.
                if (model.getStatus() != 0)
                {
                    getSelectManager().setSelected(model, true);
                }
            }
        });
    }

    public boolean isPad(Context context) {
        // Masks screenLayout down to its size bits and compares them with SCREENLAYOUT_SIZE_LARGE,
        // so large and xlarge screens count as a pad. For example, normal (2) is less than large
        // (3) and gives false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
