/*
 * Binds one row per spec combination, showing its spec_names with stock, price and, for goods
 * only, barcode fields. Each field writes to its model and to a caller-supplied map keyed by
 * spec_names when it loses focus, so an edit is kept only after focus leaves the field. A price
 * below limitPrice is refused with a toast and cleared. Binding a row also seeds the maps with the
 * row's current values, and clearAllFocus runs the focus-loss saves of any field still being
 * edited.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.GroupEditModel;
import com.raltedex.hybrid.utils.SDNumberUtil;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.lib.utils.FCollectionUtil;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;

import java.util.List;
import java.util.Map;

/**
 * 规格组合
 */
public class SpecsCompositeAdapter extends FSimpleAdapter<GroupEditModel.DealAttrStockJsonBean> {

    /**
     * These are the caller's own map instances, stored without copying, so every put here is
     * visible to the caller, and all three share spec_names as their key.
     */
    private Map<String, String> compositeStock;
    private Map<String, String> compositePrice;
    private Map<String, String> compositeBarCode;
    private boolean isGoods;
    private String limitPrice;

    /**
     * The raw Map parameters are assigned unchecked to String-keyed fields, so callers must pass
     * maps from String to String or later reads can fail with ClassCastException.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public SpecsCompositeAdapter(Activity activity, boolean isGoods, String limitPrice, Map composite_stock, Map composite_price, Map barCode) {
        super(activity);
        this.compositeStock = composite_stock;
        this.compositePrice = composite_price;
        this.compositeBarCode = barCode;
        this.isGoods = isGoods;
        this.limitPrice = limitPrice;
    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_specs_composite;
    }

    @Override
    public void onBindData(int position, View convertView, ViewGroup parent, final GroupEditModel.DealAttrStockJsonBean model) {
        TextView tv_composite = get(R.id.tv_composite, convertView);
        final EditText edit_stock = get(R.id.edit_stock, convertView);
        final EditText edit_price = get(R.id.edit_price, convertView);
        final EditText edit_bar_code = get(R.id.edit_bar_code, convertView);
        SDViewBinder.setTextView(tv_composite, model.getSpec_names());

        // 库存
        edit_stock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = "";
                if (!TextUtils.isEmpty(edit_stock.getText())) {
                    text = edit_stock.getText().toString();
                }
                // 失去焦点时保存
                if (!hasFocus) {
                    // An emptied stock field is saved as an empty string, whereas an emptied price
                    // keeps its old value.
                    if (!text.equals(model.getStock_cfg())) {
                        compositeStock.put(model.getSpec_names(), text);
                        model.setStock_cfg(text);
                    }
                }
            }
        });

        // 价格
        edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = "";
                if (!TextUtils.isEmpty(edit_price.getText())) {
                    text = edit_price.getText().toString();
                }
                // Only a non-empty price that differs from the model is checked and saved, so
                // clearing the field saves nothing.
                if (!hasFocus && !TextUtils.isEmpty(text)) {
                    if (!text.equals(model.getPrice())) {
                        // An empty limitPrice skips the check, and any other value must parse as a
                        // float, since Float.parseFloat throws NumberFormatException otherwise.
                        if (!TextUtils.isEmpty(limitPrice)) {
                            float limit_price = Float.parseFloat(limitPrice);
                            float price = SDNumberUtil.string2Float(text);
                            // A price below limitPrice is rejected and cleared in the field, the
                            // model and the map, while an equal price passes. With limit "10",
                            // "10" is accepted and "9.5" is rejected, and so is a lone "." (read as
                            // -1).
                            if (limit_price > price) {
                                SDToast.showToast("属性销售价不能小于商品销售价¥:" + limitPrice);
                                model.setPrice(null);
                                compositePrice.put(model.getSpec_names(), null);
                                edit_price.setText(null);
                                return;
                            }
                        }
                        compositePrice.put(model.getSpec_names(), text);
                        model.setPrice(text);
                    }
                }
            }
        });

        // 条形码
        edit_bar_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = "";
                if (!TextUtils.isEmpty(edit_bar_code.getText())) {
                    text = edit_bar_code.getText().toString();
                }
                // 失去焦点时保存
                if (!hasFocus) {
                    // As with stock, an emptied barcode is saved as an empty string.
                    if (!text.equals(model.getBarcode())) {
                        compositeBarCode.put(model.getSpec_names(), text);
                        model.setBarcode(text);
                    }
                }
            }
        });

        // setText does not fire the focus listeners, so filling the fields here changes neither
        // the model nor the maps.
        edit_stock.setText(model.getStock_cfg());
        edit_price.setText(model.getPrice());
        // Only bound rows with non-empty spec_names get map entries, so a row has none until it is
        // first bound. The barcode map is filled only for goods.
        if (!TextUtils.isEmpty(model.getSpec_names())) {
            compositeStock.put(model.getSpec_names(), model.getStock_cfg());
            compositePrice.put(model.getSpec_names(), model.getPrice());
            if (isGoods)
                compositeBarCode.put(model.getSpec_names(), model.getBarcode());
        }

        // For non-goods the barcode field is GONE, so it never gets focus and its listener never
        // saves.
        if (isGoods) {
            edit_bar_code.setVisibility(View.VISIBLE);
            edit_bar_code.setText(model.getBarcode());
        } else {
            edit_bar_code.setVisibility(View.GONE);
        }

    }

    /**
     * 清除所有焦点
     */
    public void clearAllFocus() {
        // The method clears focus on every view of every position. A field that loses focus this
        // way runs its save listener, which stores an edit in progress. Empty view lists and null
        // views are skipped.
        View view;
        for (int i = 0; i < getCount(); i++) {
            List<View> itemView = getItemView(i);
            if (!FCollectionUtil.isEmpty(itemView)) {
                int size = itemView.size();
                for (int j = 0; j < size; j++) {
                    view = itemView.get(j);
                    if (view != null) {
                        view.clearFocus();
                    }
                }
            }
        }
    }
}
