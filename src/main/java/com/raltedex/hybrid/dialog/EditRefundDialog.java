/*
 * Yes/no dialog for the return flag, 80% of the screen wide, with a red "确定" bottom view and
 * outside touches ignored. The first setData call seeds is_return, builds the two fixed options
 * ("1" shown as 是 and "0" shown as 否) and creates the adapter. Each call binds the options,
 * registers a callback that mirrors selection onto the beans and copies the chosen code into
 * is_return, and preselects the matching option. getData returns that code, or null before the
 * first setData.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;

import com.raltedex.hybrid.adapter.EditRefundDialogAdapter;
import com.raltedex.hybrid.model.RefundModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.library.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.List;

public class EditRefundDialog extends FDialogMenu {
    private EditRefundDialogAdapter adapter;

    public EditRefundDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init(){
        int w = SDViewUtil.getScreenWidth()/10*8;
        setWidth(w);

        setTextCancel("确定");
        tv_cancel.setTextColor(Color.WHITE);

        setCanceledOnTouchOutside(false);
        tv_cancel.setTextColor(Color.WHITE);
        tv_cancel.setBackgroundColor(Color.RED);


    }
    public void setData(String refund){
        // Only the first call stores refund. Later calls keep the current is_return and the
        // existing options list.
        if(adapter==null){
            is_return = refund;
            initData();
            adapter = new EditRefundDialogAdapter(getOwnerActivity());

        }
        adapter.getDataHolder().setData(refundOptions);
        setAdapter(adapter);
        adapter.getSelectManager().addCallback(new FSelectManager.Callback<RefundModel>() {
            @Override
            public void onNormal(RefundModel item) {
                item.setSelected(false);
            }

            @Override
            public void onSelected(RefundModel item) {
                item.setSelected(true);
                is_return = item.getIs_return();
                adapter.notifyDataSetChanged();
            }
        });

        if(refundOptions!=null){
            for (RefundModel model:refundOptions) {
                // A null or unknown refund matches neither option, so nothing is preselected.
                if(model.getIs_return().equals(is_return)){
                    adapter.getSelectManager().setSelected(model,true);
                }
            }

            adapter.notifyDataSetChanged();
        }
   }

    /**
     * Guarded by the adapter null check in setData, so the two options are built only once.
     */
    private void initData() {
        RefundModel yesOption = new RefundModel();
        yesOption.setIs_return("1");
        yesOption.setName("是");
        refundOptions.add(yesOption);
        RefundModel noOption = new RefundModel();
        noOption.setIs_return("0");
        noOption.setName("否");
        refundOptions.add(noOption);
    }
    public String is_return;
    private List<RefundModel> refundOptions=new ArrayList<>();
    public String getData(){
        return adapter == null ? null : is_return;
    }
}
