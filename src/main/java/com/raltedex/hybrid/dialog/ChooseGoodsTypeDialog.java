/*
 * Shows a list of goods types in a ListDialog with the title hidden. Tapping an item passes it to
 * the owning activity's updateGoodsTypeModel and then closes the dialog. With a null or empty list
 * no adapter or click handler is installed, so the list stays empty.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.view.View;

import com.raltedex.hybrid.activity.EditSpecsActivity;
import com.raltedex.hybrid.adapter.GoodsTypeAdapter;
import com.raltedex.hybrid.model.GoodsTypeListBean;
import com.raltedex.lib.adapter.callback.ItemClickCallback;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.utils.SDViewUtil;

import java.util.List;

public class ChooseGoodsTypeDialog extends ListDialog<GoodsTypeListBean> {

    public ChooseGoodsTypeDialog(Activity activity, List<GoodsTypeListBean> modelList) {
        super(activity);

        if (!FCollectionUtil.isEmpty(modelList)) {
            initData(modelList);
        }
    }

    private void initData(List<GoodsTypeListBean> modelList) {
        SDViewUtil.hide(tv_titile);

        GoodsTypeAdapter adapterGoodsType = new GoodsTypeAdapter(getOwnerActivity());
        adapterGoodsType.getDataHolder().setData(modelList);

        // The click handler casts the owner activity to EditSpecsActivity, so this dialog must be
        // created from that activity.
        setAdapter(adapterGoodsType, new ItemClickCallback<GoodsTypeListBean>() {

            @Override
            public void onItemClick(int position, GoodsTypeListBean item, View view) {
                // 向Activity中回调
                ((EditSpecsActivity) getOwnerActivity()).updateGoodsTypeModel(item);
                dismiss();
            }
        });
    }

}
