/*
 * Dialog for choosing exactly one delivery type, 80% of the screen wide, with a red "确定" bottom
 * view that is not dismissed by outside touches. setData loads the types, sets
 * SINGLE_MUST_ONE_SELECTED and records each selected bean in delivery, which getData returns. The
 * initial choice depends on id: "0" picks the default type, and any other id picks the type whose
 * value equals delivery_type. getManager exposes the same select manager to callers.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;

import com.raltedex.hybrid.adapter.EditDeliveryDialogAdapter;
import com.raltedex.hybrid.model.CarriageTemplateModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewUtil;

import java.util.List;

public class EditDeliveryDialog extends FDialogMenu {
    private EditDeliveryDialogAdapter adapter;

    public EditDeliveryDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init() {
        setTextTitle(null);
        int w = SDViewUtil.getScreenWidth() / 10 * 8;
        setWidth(w);
        setTextCancel("确定");
        tv_cancel.setTextColor(Color.WHITE);
        tv_cancel.setBackgroundColor(Color.RED);
        setDismissAfterClick(false);
        setCanceledOnTouchOutside(false);

    }

    public void setData(List<CarriageTemplateModel.DeliveryTypeBean> deliveryTypes,final String id,final String delivery_type) {

        if (adapter == null) {
            adapter = new EditDeliveryDialogAdapter(getOwnerActivity());
        }
        adapter.getDataHolder().setData(deliveryTypes);
        setAdapter(adapter);
        adapter.getSelectManager().setMode(FSelectManager.Mode.SINGLE_MUST_ONE_SELECTED);
        adapter.getSelectManager().addCallback(new FSelectManager.Callback<CarriageTemplateModel.DeliveryTypeBean>() {
            // Deselection does nothing here, because state is kept only by the select manager and
            // the delivery field, not by a flag on the bean.
            @Override
            public void onNormal(CarriageTemplateModel.DeliveryTypeBean item) {

            }

            @Override
            public void onSelected(CarriageTemplateModel.DeliveryTypeBean item) {
                delivery = item;
                adapter.notifyDataSetChanged();
            }
        });
        if (deliveryTypes != null) {
            for (CarriageTemplateModel.DeliveryTypeBean model : deliveryTypes) {
                // Example: with id "0" and is_default flags [0, 1], the second bean is selected.
                // With id "5" and delivery_type "2", the bean whose value is "2" is selected.
                if("0".equals(id)){
                    if(model.getIs_default() == 1){
                        adapter.getSelectManager().setSelected(model,true);
                    }
                }else{
                    // Each bean's value must be non-null, because equals is called on it.
                    if(model.getValue().equals(delivery_type)){
                        adapter.getSelectManager().setSelected(model,true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
   }

    private CarriageTemplateModel.DeliveryTypeBean delivery;
    public CarriageTemplateModel.DeliveryTypeBean getData() {
        return adapter == null ? null : delivery;
    }

    /**
     * Only usable after setData has created the adapter.
     */
    public FSelectManager<CarriageTemplateModel.DeliveryTypeBean> getManager(){
        return adapter.getSelectManager();
    }
}
