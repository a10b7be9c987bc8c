/*
 * Yes/no dialog for the pick flag with two fixed options: "1" shown as 是 and "0" shown as 否. The
 * first setData call seeds is_pick, builds the options and creates the adapter. Every call then
 * binds the options, registers a callback that mirrors selection onto the beans and copies the
 * chosen code into is_pick, and preselects the option matching is_pick. getData returns that code,
 * or null before the first setData.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;

import com.raltedex.hybrid.adapter.EditPickDialogAdapter;
import com.raltedex.hybrid.model.PickModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.List;

public class EditPickDialog extends FDialogMenu {
    private EditPickDialogAdapter adapter;
    public EditPickDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init(){
        int w = SDViewUtil.getScreenWidth()/10*8;
        setWidth(w);
        setTextTitle(null);
        setTextCancel("确定");
        tv_cancel.setTextColor(Color.WHITE);
        tv_cancel.setBackgroundColor(Color.RED);
        setDismissAfterClick(false);
        setCanceledOnTouchOutside(false);
    }
    public void setData(String pick){
        // Only the first call seeds is_pick. After setData("1") then setData("0"), "1" is still
        // preselected unless the user changed it.
        if(adapter==null){
            is_pick = pick;
            initData();
            adapter = new EditPickDialogAdapter(getOwnerActivity());

        }
        adapter.getDataHolder().setData(pickOptions);
        setAdapter(adapter);
        adapter.getSelectManager().addCallback(new FSelectManager.Callback<PickModel>() {

            @Override
            public void onNormal(PickModel item) {
                item.setSelected(false);
            }

            @Override
            public void onSelected(PickModel item) {
                item.setSelected(true);
                is_pick = item.getIs_pick();
                adapter.notifyDataSetChanged();
            }
        });

        if(pickOptions!=null){
            for (PickModel model:pickOptions) {
                // If pick was null or anything other than "1" or "0", no option matches and
                // nothing is preselected. getData then returns that same value until the user
                // picks.
                if(model.getIs_pick().equals(is_pick)){
                    adapter.getSelectManager().setSelected(model,true);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Runs only once, guarded by the adapter null check in setData, so the two options are never
     * added twice.
     */
    private void initData() {
        PickModel yesOption = new PickModel();
        yesOption.setIs_pick("1");
        yesOption.setName("是");
        pickOptions.add(yesOption);
        PickModel noOption = new PickModel();
        noOption.setIs_pick("0");
        noOption.setName("否");
        pickOptions.add(noOption);
    }
    public String is_pick;
    private List<PickModel> pickOptions=new ArrayList<>();
    public String getData(){
        return adapter == null ? null : is_pick;
    }

}
