/*
 * Full-screen confirm dialog that inflates dialog_list_view and binds its views through xUtils
 * injection. Tapping the fl_empty area dismisses it. Subclasses set or hide the title through
 * tv_titile and provide the list content with setAdapter, which attaches the adapter and its item
 * click callback to lv_content.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.lib.adapter.callback.ItemClickCallback;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.library.utils.SDViewBinder;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ListDialog<T> extends FDialogConfirm {

    @ViewInject(R.id.tv_titile)
    protected TextView tv_titile;

    @ViewInject(R.id.lv_content)
    protected ListView lv_content;

    @ViewInject(R.id.btn_done)
    protected Button btn_done;

    @ViewInject(R.id.fl_empty)
    private FrameLayout fl_empty;

    private FSimpleAdapter<T> adapter;
    private List<T> listModel;

    public ListDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init() {
        setContentView(R.layout.dialog_list_view);
        setFullScreen();
        // Injection must follow setContentView, because the annotated fields are looked up in the
        // content view. Without it fl_empty would still be null on the next line.
        x.view().inject(this, getContentView());

        fl_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        SDViewBinder.setTextView(tv_titile, title);
    }

    public void setAdapter(FSimpleAdapter<T> simpleAdapter, ItemClickCallback<T> itemClickListener) {
        // The callback is set before the adapter is attached to the ListView, so rows are bound
        // with click handling from the start.
        this.adapter = simpleAdapter;
        adapter.setItemClickCallback(itemClickListener);
        lv_content.setAdapter(adapter);
    }

    @Override
    public void showBottom() {
        super.showBottom();
    }
}
