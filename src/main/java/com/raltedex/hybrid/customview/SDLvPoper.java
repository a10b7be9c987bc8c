/*
 * A PopupWindow around a ListView built on the application context. Callers supply the adapter and
 * a listener, and a tapped row is reported with its position and notify set to true. The popup
 * wraps its content and closes when touched outside.
 */
package com.raltedex.hybrid.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.xutils.x;

/**
 * 显示一个ListView的PopupWindow，点击某项回调onItemSelected
 */
public class SDLvPoper<T extends ListAdapter> extends PopupWindow {
    private ListView mListView;
    private OnItemSelectedListener mListenerOnItemSelected;

    public SDLvPoper() {
        super(x.app());
        mListView = new ListView(x.app());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListenerOnItemSelected != null) {
                    // The popup stays open after a selection; the listener has to dismiss it if
                    // needed.
                    mListenerOnItemSelected.onItemSelected(position, true);
                }
            }
        });
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * T only restricts which adapter type this accepts.
     */
    public void setAdapter(T adapter) {
        mListView.setAdapter(adapter);
    }

    public void setListenerOnItemSelected(OnItemSelectedListener listener) {
        mListenerOnItemSelected = listener;
    }

    public interface OnItemSelectedListener {
        /**
         * @param notify 由用户点击触发时为true
         */
        void onItemSelected(int position, boolean notify);
    }
}
