/*
 * Shows a list of location entries in a menu dialog about eight tenths of the screen wide, under a
 * red confirm button, with single selection in which one entry must stay selected. The selection
 * manager's callback copies each change into the entry's checked flag (1 selected, 0 not), so
 * getData returns the same list with the user's choice marked.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.BillStoreDialogAdapter;
import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewUtil;

import java.util.List;

public class BillStoreDialog extends FDialogMenu {

    public BillStoreDialog(Activity activity) {
        super(activity);
    }

    protected void init() {
        setTextCancel(null);
        // Integer arithmetic, dividing before multiplying: a 1080-pixel screen gives 1080/10*8 =
        // 864 pixels.
        int width = SDViewUtil.getScreenWidth()/10*8;
        setWidth(width);

        setTextCancel("确定");
        tv_cancel.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_cancel.setBackgroundColor(getContext().getResources().getColor(R.color.red));
    }

    private BillStoreDialogAdapter adapter;

    public void setData(List<GroupEditModel.LocationInfosBean> locationInfo) {
        // init runs on every call, so the width and the white-on-red 确定 label are applied again
        // each time data is set.
        init();
        if (adapter == null) {
            adapter = new BillStoreDialogAdapter(getOwnerActivity());
        }
        adapter.getDataHolder().setData(locationInfo);
        setAdapter(adapter);
        adapter.getSelectManager().setMode(FSelectManager.Mode.SINGLE_MUST_ONE_SELECTED);
        adapter.getSelectManager().addCallback(new FSelectManager.Callback<GroupEditModel.LocationInfosBean>() {
            @Override
            public void onNormal(GroupEditModel.LocationInfosBean item) {
                item.setChecked(0);
            }

            @Override
            public void onSelected(GroupEditModel.LocationInfosBean item) {
                item.setChecked(1);
            }
        });
        // Entries whose checked flag is already 1 are selected in the manager, so the dialog opens
        // showing the stored choice.
        if (locationInfo != null) {
            for (GroupEditModel.LocationInfosBean model:locationInfo) {
                if (model.getChecked() == 1) {
                    adapter.getSelectManager().setSelected(model,true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public List<GroupEditModel.LocationInfosBean> getData() {
        // Null until setData has run once.
        return adapter == null ? null : adapter.getDataHolder().getData();
    }
}
