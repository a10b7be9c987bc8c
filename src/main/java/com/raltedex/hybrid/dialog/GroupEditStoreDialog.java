/*
 * Multi-select dialog over store locations. Styling in init is applied only when setData is
 * called, not at construction. setData binds the locations in MULTI mode and installs a click
 * handler that flips each bean's checked flag between 0 and 1. getData returns the whole bound
 * list, so callers must filter for checked == 1 themselves.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.raltedex.hybrid.adapter.GroupEditStoreDialogAdapter;
import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.lib.adapter.callback.ItemClickCallback;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewUtil;

import java.util.List;

public class GroupEditStoreDialog extends FDialogMenu {
    public GroupEditStoreDialog(Activity activity) {
        super(activity);
    }

    protected void init() {

        setTextTitle(null);
        setCanceledOnTouchOutside(false);
        int w = SDViewUtil.getScreenWidth()/10*8;
        setWidth(w);
        setTextCancel("确定");
        tv_cancel.setBackgroundColor(Color.RED);
        tv_cancel.setTextColor(Color.WHITE);

    }
    private GroupEditStoreDialogAdapter adapter;
    public void setData(List<GroupEditModel.LocationInfosBean> locationInfo) {
        // init runs on every setData call and reapplies the same title, width and bottom-view
        // settings each time.
        init();
        if(adapter==null){
            adapter = new GroupEditStoreDialogAdapter(getOwnerActivity());
        }
        adapter.getDataHolder().setData(locationInfo);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.getSelectManager().setMode(FSelectManager.Mode.MULTI);
        adapter.setItemClickCallback(new ItemClickCallback<GroupEditModel.LocationInfosBean>() {
            @Override
            public void onItemClick(int position, GroupEditModel.LocationInfosBean item, View view) {

                int checked = item.getChecked();

                // Selection lives in the bean's checked flag, so toggling one location never
                // changes the others. Two items can both be at 1.
                if (checked == 1) {
                    // 已经选中
                    item.setChecked(0);
                } else {
                    // 未选中
                    item.setChecked(1);
                }
                adapter.notifyDataSetChanged();
            }
        });



    }
    public List<GroupEditModel.LocationInfosBean>  getData() {
        // Returns the full list, not only the checked items. It returns null before setData.
        return adapter == null ? null : adapter.getDataHolder().getData();
    }

}
