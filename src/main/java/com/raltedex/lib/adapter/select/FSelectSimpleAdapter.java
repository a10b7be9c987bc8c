/*
 * Adapter paired with an FSelectManager that works over the same data. Selection changes redraw
 * the list, and every refresh hands the current data list to the manager.
 */
package com.raltedex.lib.adapter.select;

import android.app.Activity;

import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.lib.selectmanager.FSelectManager;

/**
 * 带选择管理器的适配器，选择管理器管理的就是适配器的数据，选中状态改变后刷新
 */
public abstract class FSelectSimpleAdapter<T> extends FSimpleAdapter<T>
{
    private final FSelectManager<T> mSelectManager = new FSelectManager<>();

    public FSelectSimpleAdapter(Activity activity)
    {
        super(activity);
        // Both state callbacks redraw, so any selection change updates the visible rows.
        mSelectManager.addCallback(new FSelectManager.Callback<T>()
        {
            @Override
            public void onNormal(T item)
            {
                notifyDataSetChanged();
            }

            @Override
            public void onSelected(T item)
            {
                notifyDataSetChanged();
            }
        });
    }

    public FSelectManager<T> getSelectManager()
    {
        return mSelectManager;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Every DataHolder change calls this override, so the manager receives the current list
        // before the views redraw.
        mSelectManager.setItems(getDataHolder().getData());
        super.notifyDataSetChanged();
    }
}
