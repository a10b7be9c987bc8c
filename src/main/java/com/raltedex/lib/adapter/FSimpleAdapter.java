/*
 * Inflates an item layout when there is no recycled view, then always binds the item; subclasses
 * supply the layout id and the binding.
 */
package com.raltedex.lib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由getLayoutId指定item布局，在onBindData中绑定数据
 */
public abstract class FSimpleAdapter<T> extends FBaseAdapter<T>
{
    public FSimpleAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    protected View onGetView(int position, View convertView, ViewGroup parent)
    {
        // getLayoutId is asked only when inflating, so a recycled convertView keeps the layout it
        // was first inflated with.
        if (convertView == null)
        {
            // Passing parent with attachToRoot false gives the root correct layout params without
            // adding it to the list.
            convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(position, convertView, parent), parent, false);
        }
        onBindData(position, convertView, parent, getItem(position));
        return convertView;
    }

    public abstract int getLayoutId(int position, View convertView, ViewGroup parent);

    public abstract void onBindData(int position, View convertView, ViewGroup parent, T model);

    /**
     * 在item view中查找子view
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V get(int id, View convertView)
    {
        // The cast is unchecked: a wrong V throws ClassCastException at the caller's assignment,
        // and a missing id gives null.
        return (V) convertView.findViewById(id);
    }
}
