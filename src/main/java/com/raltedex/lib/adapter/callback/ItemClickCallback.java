package com.raltedex.lib.adapter.callback;

import android.view.View;

/**
 * 适配器item点击回调
 */
public interface ItemClickCallback<T>
{
    /**
     * @param position item在数据中的位置
     * @param item     被点击的item
     * @param view     触发点击的view
     */
    void onItemClick(int position, T item, View view);
}
