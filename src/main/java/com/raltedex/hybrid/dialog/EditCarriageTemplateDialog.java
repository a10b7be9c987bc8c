/*
 * Dialog for choosing exactly one carriage template, 80% of the screen wide, with a red "确定"
 * bottom view and outside touches ignored. setData loads the templates and puts the select manager
 * into SINGLE_MUST_ONE_SELECTED. Its callback copies the selection state onto each bean's selected
 * flag and remembers the chosen bean, which getData returns. If a non-empty id is given, the
 * template with that id is preselected.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.raltedex.hybrid.adapter.EditCarriageTemplateDialogAdapter;
import com.raltedex.hybrid.model.CarriageTemplateModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewUtil;

import java.util.List;

public class EditCarriageTemplateDialog extends FDialogMenu {
    private EditCarriageTemplateDialogAdapter adapter;

    public EditCarriageTemplateDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init() {
        // The width is divided before it is multiplied, so the remainder is dropped: 1085 px gives
        // 1085/10 = 108, then 108*8 = 864 px.
        int w = SDViewUtil.getScreenWidth() / 10 * 8;
        setWidth(w);
        setTextTitle(null);
        setTextCancel("确定");
        tv_cancel.setTextColor(Color.WHITE);
        tv_cancel.setBackgroundColor(Color.RED);
        setDismissAfterClick(false);
        setCanceledOnTouchOutside(false);

    }

    public void setData(List<CarriageTemplateModel.CarriageTemplateBean> templates, final String id) {
        if (adapter == null) {
            adapter = new EditCarriageTemplateDialogAdapter(getOwnerActivity());
        }
        adapter.getDataHolder().setData(templates);
        setAdapter(adapter);
        adapter.getSelectManager().setMode(FSelectManager.Mode.SINGLE_MUST_ONE_SELECTED);
        // The callback is registered before the preselection loop below, so preselecting a
        // template also passes through onSelected and fills carriageTemplate.
        adapter.getSelectManager().addCallback(new FSelectManager.Callback<CarriageTemplateModel.CarriageTemplateBean>() {
            @Override
            public void onNormal(CarriageTemplateModel.CarriageTemplateBean item) {
                item.setSelected(false);
            }

            @Override
            public void onSelected(CarriageTemplateModel.CarriageTemplateBean item) {
                item.setSelected(true);
                carriageTemplate = item;
                adapter.notifyDataSetChanged();
            }
        });



        // A null list or an empty id skips preselection. An id that matches no template also
        // leaves nothing selected here.
        if(templates != null && !TextUtils.isEmpty(id)){
            for (CarriageTemplateModel.CarriageTemplateBean model : templates) {
                if (id.equals(model.getId())) {
                    adapter.getSelectManager().setSelected(model, true);
                    adapter.notifyDataSetChanged();
                }
            }
        }

   }

    /**
     * The most recently selected template. It is null until some selection reaches onSelected.
     */
    private CarriageTemplateModel.CarriageTemplateBean carriageTemplate;

    public CarriageTemplateModel.CarriageTemplateBean getData() {
        // Returns null before setData has ever created the adapter.
        return adapter == null ? null : carriageTemplate;
    }

}
