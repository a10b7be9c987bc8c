/*
 * Menu dialog for picking items from a list of CommonSelectModel. init clears the title and cancel
 * text and gives tv_cancel a red background with a partial stroke and two rounded corners.
 * setAdapter installs the adapter, sets the select manager's mode and attaches its own click
 * handler. That handler tracks selection through each model's checked flag, 1 for selected and 0
 * for not, and then reports the clicked item to an optional SelectListener.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.CommonSelectModel;
import com.raltedex.lib.adapter.callback.ItemClickCallback;
import com.raltedex.lib.adapter.select.FSelectSimpleAdapter;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.selectmanager.FSelectManager;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.lib.utils.extend.FDrawable;
import com.raltedex.library.utils.SDViewUtil;

import java.util.List;

public class CommonSelectDialog extends FDialogMenu {

    public CommonSelectDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init() {
        setTextTitle(null);
        setTextCancel(null);

        FDrawable drawableConfirm = new FDrawable();
        drawableConfirm.strokeColor(getContext().getResources().getColor(R.color.res_stroke))
                .strokeWidth(0, 1, 0, 0)
                .corner(0, 0, 10, 10);
        drawableConfirm.color(Color.RED);
        Drawable drawableState = FDrawable.getDrawableStateList(drawableConfirm, null, null, null);

        SDViewUtil.setBackgroundDrawable(tv_cancel, drawableState);
    }

    /**
     * The adapter's items must be CommonSelectModel, since the click callback is typed to it.
     * selectListener may be null.
     */
    public void setAdapter(final FSelectSimpleAdapter adapter, final FSelectManager.Mode mode, final SelectListener selectListener) {
        setAdapter(adapter);
        // The adapter is refreshed right after it is attached so the list draws its current data.
        adapter.notifyDataSetChanged();
        adapter.getSelectManager().setMode(mode);
        adapter.setItemClickCallback(new ItemClickCallback<CommonSelectModel>() {
            @Override
            public void onItemClick(int position, CommonSelectModel item, View view) {

                // The old flag is read before the SINGLE reset. Clicking an already selected item
                // in SINGLE mode therefore reads 1, every item is cleared, and the item is set
                // back to 0, leaving nothing selected. Clicking an unselected item reads 0,
                // everything is cleared, and only that item ends at 1.
                int checked = item.getChecked();
                if (mode == FSelectManager.Mode.SINGLE) {
                    List<CommonSelectModel> listSelect = adapter.getDataHolder().getData();
                    if (!FCollectionUtil.isEmpty(listSelect)) {
                        for (CommonSelectModel select : listSelect) {
                            select.setChecked(0);
                        }
                    }
                }

                if (checked == 1) {
                    // 已经选中
                    item.setChecked(0);
                } else {
                    // 未选中
                    item.setChecked(1);
                }

                adapter.notifyDataSetChanged();

                if (selectListener != null) {
                    selectListener.onSelect(position, item);
                }
            }
        });
    }

    public interface SelectListener<T> {
        /**
         * 选中监听，由于SINGLE模式会在点击的时候清空其它item，此监听无法直接获取的所有item
         * 需要通过Adapter的getDataHolder().getData()方法获取所有item
         *
         * @param position
         * @param item
         */
        void onSelect(int position, T item);
    }

}
