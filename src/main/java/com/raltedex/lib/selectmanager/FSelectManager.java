/*
 * Tracks which items of a list are selected and tells every registered callback when an item
 * becomes selected or normal. The mode decides whether selecting replaces the previous selection
 * and whether the last selected item may be deselected. mSelectedItems keeps selection order, so
 * getSelectedItem returns the earliest item still selected.
 */
package com.raltedex.lib.selectmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择管理器
 */
public class FSelectManager<T>
{
    public enum Mode
    {
        /**
         * 单选，可以取消选中
         */
        SINGLE,
        /**
         * 单选，选中后至少保留一个选中
         */
        SINGLE_MUST_ONE_SELECTED,
        /**
         * 多选
         */
        MULTI
    }

    private Mode mMode = Mode.SINGLE;
    /**
     * This list is used only for index lookups in setSelected(int, boolean). It holds the caller's
     * list itself.
     */
    private List<T> mItems = new ArrayList<>();
    private final List<T> mSelectedItems = new ArrayList<>();
    private final List<Callback<T>> mCallbacks = new ArrayList<>();

    public void setMode(Mode mode)
    {
        mMode = mode;
    }

    /**
     * 设置要管理的item，不在其中的item不再选中
     */
    public void setItems(List<T> items)
    {
        mItems = items;
        // Selected items dropped here leave silently, and no onNormal is sent for them.
        mSelectedItems.retainAll(items);
    }

    public void addCallback(Callback<T> callback)
    {
        mCallbacks.add(callback);
    }

    public boolean isSelected(T item)
    {
        return mSelectedItems.contains(item);
    }

    /**
     * 返回选中的item，多个选中时返回最先选中的，没有选中返回null
     */
    public T getSelectedItem()
    {
        return mSelectedItems.isEmpty() ? null : mSelectedItems.get(0);
    }

    public void setSelected(int index, boolean selected)
    {
        setSelected(mItems.get(index), selected);
    }

    public void setSelected(T item, boolean selected)
    {
        // Asking for the current state again does nothing, so callbacks fire only on real changes.
        if (selected == isSelected(item))
        {
            return;
        }
        if (selected)
        {
            if (mMode != Mode.MULTI)
            {
                // In both single modes, the old item gets onNormal before the new item gets
                // onSelected. In SINGLE_MUST_ONE_SELECTED, this path is how the selection moves to
                // another item.
                clearSelected();
            }
            mSelectedItems.add(item);
            for (Callback<T> callback : mCallbacks)
            {
                callback.onSelected(item);
            }
        } else
        {
            // This blocks only the deselection of the sole selected item. clearSelected and
            // setItems do not go through this check.
            if (mMode == Mode.SINGLE_MUST_ONE_SELECTED && mSelectedItems.size() == 1)
            {
                return;
            }
            mSelectedItems.remove(item);
            notifyNormal(item);
        }
    }

    /**
     * 取消所有选中
     */
    public void clearSelected()
    {
        // The list is copied first, so callbacks run with the selection already empty and may
        // change it without disturbing the loop.
        final List<T> list = new ArrayList<>(mSelectedItems);
        mSelectedItems.clear();
        for (T item : list)
        {
            notifyNormal(item);
        }
    }

    private void notifyNormal(T item)
    {
        for (Callback<T> callback : mCallbacks)
        {
            callback.onNormal(item);
        }
    }

    public interface Callback<T>
    {
        /**
         * item变为未选中
         */
        void onNormal(T item);

        /**
         * item变为选中
         */
        void onSelected(T item);
    }
}
