/*
 * Binds an editable list of spec names, one text field and one cancel icon per row, with a
 * trailing empty row for new input. When input_type is "1", fields are read-only time fields that
 * open the activity's time picker, rows are capped at timeCount, and a new row is appended once
 * the last one holds a value. For other types, names are typed, cut to six characters and saved on
 * focus loss, and focusing the last row appends a row. Edits go into the SpecModel items and are
 * announced as EStatusChange events, while the models' has_focus and is_spec_empty flags carry
 * state across rebinds.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.activity.EditSpecsActivity;
import com.raltedex.hybrid.event.EStatusChange;
import com.raltedex.hybrid.model.SpecModel;
import com.raltedex.hybrid.utils.SimpleTextWatcher;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.lib.eventbus.FEventBus;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.utils.SDViewUtil;

/**
 * 规格列表Adapter
 */
public class SpecAdapter extends FSimpleAdapter<SpecModel> {

    /**
     * 输入类型（1:时间）
     */
    public String input_type;

    /**
     * 时段数量
     */
    public int timeCount;

    /**
     * The constructor sets this to true, and it is cleared the first time the last row's watcher
     * takes its non-truncating branch, so the first-bind branches run only once per adapter.
     */
    public boolean isFirstNew = false;

    public SpecAdapter(Activity activity) {
        super(activity);
        this.isFirstNew = true;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_spec_child;
    }

    @Override
    public void onBindData(final int position, View convertView, ViewGroup parent, final SpecModel model) {
        final EditText edit_txt = get(R.id.edit_txt, convertView);
        ImageView iv_cancel = get(R.id.iv_cancel, convertView);

        // In time mode, the first bind of a filled last row appends an empty row while positions
        // stay under timeCount - 1: with timeCount 3 and two rows, position 1 appends a third row,
        // but position 2 adds none because 2 < 2 fails.
        if (position == getCount() - 1 && isFirstNew && "1".equals(input_type) && !TextUtils.isEmpty(model.getSpec_name()) && position < (timeCount - 1)) {
            getDataHolder().appendData(new SpecModel());
        }

        // The last row is the blank entry row, so only the other rows get a delete action, which
        // removes the model and reports its name.
        if (position == getCount() - 1) {
            iv_cancel.setVisibility(View.INVISIBLE);
        } else {
            SDViewUtil.show(iv_cancel);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataHolder().removeData(model);
                    FEventBus.getDefault().post(new EStatusChange(model.getSpec_name()));
                }
            });
        }

        // This watcher is added before setText below, so binding a row also runs it with the
        // stored name. A recycled view first drops the watcher of its earlier bind.
        edit_txt.removeTextChangedListener((TextWatcher) edit_txt.getTag(R.id.edit_txt));
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // 最多输入六个字
                if (!"1".equals(input_type) && !TextUtils.isEmpty(input) && input.length() > 6) {
                    input = input.substring(0, 6);
                    edit_txt.setText(input);
                } else {
                    String text = "";
                    if (!TextUtils.isEmpty(model.getSpec_name())) {
                        text = model.getSpec_name();
                    }
                    // This runs only when the field differs from the stored name, which binding
                    // the stored name never causes. Time mode saves the value and redraws the
                    // list, while typed names are saved later, when the field loses focus.
                    if (!text.equals(input)) {
                        model.setIs_spec_empty(false);

                        if ("1".equals(input_type)) {
                            model.setSpec_name(input);
                            notifyDataSetChanged();
                        } else {
                            model.setSpec_name(text);
                        }
                    }
                    // The first pass on the last row only reports the name and clears isFirstNew.
                    // Later time-mode passes store a non-empty value, report it, and append a row
                    // while position is below timeCount - 1.
                    if (position == getCount() - 1 && isFirstNew) {
                        FEventBus.getDefault().post(new EStatusChange(model.getSpec_name()));
                        if (!"1".equals(input_type) && !TextUtils.isEmpty(model.getSpec_name())) {
                            edit_txt.requestFocus();
                        }
                        isFirstNew = false;
                    } else if ("1".equals(input_type)) {
                        if (!TextUtils.isEmpty(input)) {
                            model.setSpec_name(input);
                        }
                        FEventBus.getDefault().post(new EStatusChange(model.getSpec_name()));
                        if (position == getCount() - 1 && !TextUtils.isEmpty(input) && position < (timeCount - 1)) {
                            getDataHolder().appendData(new SpecModel());
                        }
                    }
                }
            }
        };
        edit_txt.setTag(R.id.edit_txt, watcher);
        edit_txt.addTextChangedListener(watcher);

        // Time fields take no keyboard focus, so a click is the only way in, and the picker opens
        // only while fewer than timeCount rows have names.
        if ("1".equals(input_type)) {
            edit_txt.setCursorVisible(false);
            edit_txt.setFocusable(false);
            edit_txt.setFocusableInTouchMode(false);
            edit_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldPopupTimeDialog()) {
                        ((EditSpecsActivity) getActivity()).showAndGetTime(edit_txt, position + "", model.getSpec_name());
                    }
                }
            });
        } else {
            // Focusability is restored and the click listener cleared because a recycled view may
            // still carry time-mode settings.
            edit_txt.setFocusable(true);
            edit_txt.setCursorVisible(true);
            edit_txt.setFocusableInTouchMode(true);
            edit_txt.setOnClickListener(null);
        }

        edit_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = "";
                if (!TextUtils.isEmpty(edit_txt.getText()))
                    text = edit_txt.getText().toString();
                // Focusing the last row moves has_focus to this model and appends a blank row
                // below it, and the flag makes a later bind re-request focus on this row.
                if (hasFocus) {
                    if (position == getCount() - 1) {
                        SpecModel specModel = new SpecModel();
                        for (SpecModel item : getDataHolder().getData()) {
                            item.setHas_focus(false);
                        }
                        model.setHas_focus(true);
                        getDataHolder().appendData(specModel);
                    }
                } else {
                    // On focus loss, a changed name is saved, but only a non-empty one clears
                    // is_spec_empty and posts an event.
                    if (!text.equals(model.getSpec_name())) {
                        model.setSpec_name(text);
                        if (!TextUtils.isEmpty(model.getSpec_name())) {
                            model.setIs_spec_empty(false);
                            FEventBus.getDefault().post(new EStatusChange(model.getSpec_name()));
                        }
                    }
                }
            }
        });

        edit_txt.setText(model.getSpec_name());
        if (model.isHas_focus()) {
            edit_txt.setFocusable(true);
            edit_txt.setFocusableInTouchMode(true);
            edit_txt.requestFocus();
            if (!TextUtils.isEmpty(model.getSpec_name())) {
                edit_txt.setSelection(model.getSpec_name().length());
            }
        }

        // The setText("") here reruns the watcher: with a stored name, the differing empty text
        // sets is_spec_empty back to false and, in time mode, clears the name. This visibility
        // call overrides the last-row check above.
        if (model.is_spec_empty()) {
            edit_txt.setText("");
            SDViewUtil.hide(iv_cancel);
        } else {
            SDViewUtil.show(iv_cancel);
        }

        // The row just above the trailing blank row shows its cancel icon even if the checks above
        // hid it.
        if (iv_cancel.getVisibility() != View.VISIBLE && position == getCount() - 2)
            SDViewUtil.show(iv_cancel);
    }

    /**
     * 根据已设的规格，判断是否需要显示时间弹框
     */
    private boolean shouldPopupTimeDialog() {
        // The method counts rows with a non-empty name: with timeCount 3 and names "a", "b", "",
        // the count is 2, so the picker opens. An empty list returns false.
        int size = 0;
        if (!FCollectionUtil.isEmpty(getDataHolder().getData())) {
            for (int i = 0; i < getCount(); i++) {
                if (!TextUtils.isEmpty(getDataHolder().getData().get(i).getSpec_name())) {
                    size++;
                }
            }
            if (size < timeCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the models' has_focus flags change, and views keep their focus until they are bound
     * again.
     */
    public void clearAllFocus() {
        for (SpecModel model : getDataHolder().getData()) {
            model.setHas_focus(false);
        }
    }

}
