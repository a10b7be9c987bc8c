/*
 * Holds what the spec page saves: a map from each second-level category id to its spec names, plus
 * three lists of strings giving stock, price and barcode for each spec combination. The lists line
 * up by index with the combinations. Nothing in this class checks that the three lists have the
 * same length.
 */
package com.raltedex.hybrid.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 规格页保存的结果，按规格组合顺序一一对应
 */
public class SaveSpecsModel implements Serializable {

    /**
     * LinkedHashMap keeps category ids in the order they were put, so iterating the map follows
     * the order in which they were entered.
     */
    private LinkedHashMap<String, List<String>> deal_attr; // 二级分类id -> 规格名
    /**
     * Stock, price and barcode values are kept as text, so any numeric conversion happens wherever
     * the model is read.
     */
    private List<String> stock_cfg_num; // 各组合库存
    private List<String> attr_current_price; // 各组合价格
    private List<String> barcode_num; // 各组合条形码

    public LinkedHashMap<String, List<String>> getDeal_attr() {
        return deal_attr;
    }

    public void setDeal_attr(LinkedHashMap<String, List<String>> deal_attr) {
        this.deal_attr = deal_attr;
    }

    public List<String> getStock_cfg_num() {
        return stock_cfg_num;
    }

    public void setStock_cfg_num(List<String> stock_cfg_num) {
        this.stock_cfg_num = stock_cfg_num;
    }

    public List<String> getAttr_current_price() {
        return attr_current_price;
    }

    public void setAttr_current_price(List<String> attr_current_price) {
        this.attr_current_price = attr_current_price;
    }

    public List<String> getBarcode_num() {
        return barcode_num;
    }

    public void setBarcode_num(List<String> barcode_num) {
        this.barcode_num = barcode_num;
    }
}
