/*
 * Base ListView adapter whose data lives in an inner DataHolder; every DataHolder change that
 * alters the data calls notifyDataSetChanged. getView is final: it lets onGetView build the view,
 * then records that view with its position in a weak map. getItemView uses that map to find the
 * views bound to a position so they can be updated in place. Item clicks are reported with the
 * item's index, found by equality in the current data.
 */
package com.raltedex.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltedex.lib.adapter.callback.ItemClickCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 适配器基类，数据保存在DataHolder中，数据改变后自动刷新
 */
public abstract class FBaseAdapter<T> extends BaseAdapter
{
    private final Activity mActivity;
    /**
     * DataHolder is an inner class, so its notifyDataSetChanged calls go to this adapter,
     * including any subclass override.
     */
    private final DataHolder mDataHolder = new DataHolder();
    private ItemClickCallback<T> mItemClickCallback;
    /**
     * 创建过的item view和它最后绑定的位置
     */
    private final Map<View, Integer> mItemViews = new WeakHashMap<>();

    public FBaseAdapter(Activity activity)
    {
        mActivity = activity;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    public DataHolder getDataHolder()
    {
        return mDataHolder;
    }

    public void setItemClickCallback(ItemClickCallback<T> itemClickCallback)
    {
        mItemClickCallback = itemClickCallback;
    }

    /**
     * 通知item点击回调，回调的位置是item在数据中的位置
     */
    public void notifyItemClickCallback(T item, View view)
    {
        if (mItemClickCallback != null)
        {
            // indexOf uses equals: with duplicate items the first match's index is reported, and
            // an item not in the data gives -1.
            mItemClickCallback.onItemClick(mDataHolder.getData().indexOf(item), item, view);
        }
    }

    @Override
    public int getCount()
    {
        return mDataHolder.getData().size();
    }

    @Override
    public T getItem(int position)
    {
        return mDataHolder.getData().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final View view = onGetView(position, convertView, parent);
        // Recording after onGetView means the map holds the position the view was just bound to.
        mItemViews.put(view, position);
        return view;
    }

    protected abstract View onGetView(int position, View convertView, ViewGroup parent);

    /**
     * 返回当前绑定在该位置的item view
     */
    public List<View> getItemView(int position)
    {
        final List<View> list = new ArrayList<>();
        for (Map.Entry<View, Integer> entry : mItemViews.entrySet())
        {
            // A view keeps its last position until it is rebound or collected, so a view that is
            // no longer on screen can still be returned; no match gives an empty list.
            if (entry.getValue() == position)
            {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /**
     * 数据持有者，setData保存的是传入的list本身，所以对该list的修改会直接反映到适配器
     */
    public class DataHolder
    {
        /**
         * Never null, because setData replaces null with a new empty list.
         */
        private List<T> mData = new ArrayList<>();

        public List<T> getData()
        {
            return mData;
        }

        public void setData(List<T> data)
        {
            // null becomes a new empty list, so getCount and getItem never see null.
            mData = data != null ? data : new ArrayList<T>();
            notifyDataSetChanged();
        }

        public void appendData(T data)
        {
            // Adding to a fixed-size list passed to setData, such as one from Arrays.asList,
            // throws UnsupportedOperationException.
            mData.add(data);
            notifyDataSetChanged();
        }

        public void appendData(List<T> data)
        {
            // A null list is ignored with no refresh; an empty list still triggers a refresh.
            if (data != null)
            {
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }

        public void removeData(int position)
        {
            // An out-of-range position throws IndexOutOfBoundsException.
            mData.remove(position);
            notifyDataSetChanged();
        }

        public void removeData(T data)
        {
            // Removes only the first equal element, and refreshes only when something was removed.
            if (mData.remove(data))
            {
                notifyDataSetChanged();
            }
        }

        public void updateData(int position, T data)
        {
            // set also throws IndexOutOfBoundsException for an out-of-range position.
            mData.set(position, data);
            notifyDataSetChanged();
        }
    }
}
