/*
 * Caches the specs edited for one second-level goods category so other screens can refill them,
 * and builds display names for spec combinations. The fields are filled through setters.
 * formCompositeStr then reads deal_attr, which maps each attribute name to its values in insertion
 * order. It writes one combined name into each row of deal_attr_stock_json, matched by position.
 * findGoodsTypeListBean does not touch the cached fields; it looks up a category by id in a list
 * the caller passes in.
 */
package com.raltedex.hybrid.model;

import android.text.TextUtils;

import com.raltedex.lib.utils.FCollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description:   缓存二级分类中的规格 和 其他界面回填数据需要
 */

public class EditSpecsCacheModel implements Serializable {

    /**
     * The LinkedHashMap keeps attributes in the order they were put, and that order decides which
     * attribute comes first, second or third in every name built by formCompositeStr.
     */
    private LinkedHashMap<String,List<String>> deal_attr;
    /**
     * Stock rows whose spec_names formCompositeStr overwrites; row i receives the i-th generated
     * combination.
     */
    private List<GroupEditModel.DealAttrStockJsonBean> deal_attr_stock_json;
    private String deal_goods_type;
    private SaveSpecsModel saveSpecsModel;
    private List<List<SpecModel>> spec_models;
    private String limitPrice;//每人限购
    private boolean is_no_choose;

    /**
     * 根据二级分类id和缓存的二级分类实体
     * @param dataList 缓存的二级分类数据
     * @param deal_goods_type 二级分类id
     */
    public GoodsTypeListBean findGoodsTypeListBean(List<GoodsTypeListBean> dataList, String deal_goods_type) {
        // Returns the first entry whose id equals the deal_goods_type argument, not the field of
        // the same name. It returns null when the list is null or empty, when the id is empty, or
        // when nothing matches.
        GoodsTypeListBean goodsTypeListBean = null;
        if(!FCollectionUtil.isEmpty(dataList) && !TextUtils.isEmpty(deal_goods_type)) {
            for (GoodsTypeListBean typeListBean : dataList) {
                if(typeListBean.getId().equals(deal_goods_type)) {
                    goodsTypeListBean = typeListBean;
                    break;
                }
            }
        }
        return goodsTypeListBean;
    }


    /**
     * 组成规格组合名字
     */
    public void formCompositeStr() {
        // Builds the Cartesian product of up to three attribute value lists, with the first
        // attribute as the outermost loop, each value wrapped in 【】 and joined with +. For
        // example, {color:[red,blue], size:[S,M,L]} gives six names: 【red】+【S】, 【red】+【M】,
        // 【red】+【L】, then 【blue】+【S】 and so on. The empty defaults keep the unused lists non-null.
        List<String> sp1 = new ArrayList<>();
        List<String> sp2 = new ArrayList<>();
        List<String> sp3 = new ArrayList<>();
        // With no attributes map or no stock rows there is nothing to build or nothing to write
        // into, so the rows are left as they are.
        if (deal_attr == null || FCollectionUtil.isEmpty(deal_attr_stock_json)) {
            return;
        }
         if (deal_attr != null && !deal_attr.isEmpty()){
             Iterator<String> iterator = deal_attr.keySet().iterator();
             // Walks the keys by position, so only the first three attributes feed sp1, sp2 and
             // sp3; any further ones are skipped.
             for (int i = 0; i < deal_attr.keySet().size(); i++) {
                 String key = iterator.next();

                 if(i == 0 ) {
                     sp1 = deal_attr.get(key);
                 } else if(i == 1) {
                     sp2 = deal_attr.get(key);
                 } else if (i == 2) {
                     sp3 = deal_attr.get(key);
                 }
             }
         }

        List<String> compositeNames = new ArrayList<>();
        // With one attribute there is one name per value; for example, [red, blue] gives 【red】 and
        // 【blue】.
        if(deal_attr.size() == 1) {
            StringBuilder series = null;
            for (String s : sp1) {
                series = new StringBuilder();
                series.append("【").append(s).append("】");
                compositeNames.add(series.toString());
            }

        }

        if (deal_attr.size() == 2) {
            StringBuilder series;
            for (int i = 0; i < sp1.size(); i++) {
                for (int j = 0; j < sp2.size(); j++) {
                    series = new StringBuilder();
                    series.append("【").append(sp1.get(i)).append("】");
                    series.append("+").append("【").append(sp2.get(j)).append("】");
                    compositeNames.add(series.toString());
                }

            }
        }

        /**
         * 当size=3时，三个集合的数量有如下的情况：
         * 3：3：3
         * 3：4：2 等等
         */
        if (deal_attr.size() == 3 ) {
            StringBuilder series;
            // 先遍历list1
            for (int i = 0; i < sp1.size(); i++) {
                // 再遍历list2
                for (int j = 0; j < sp2.size(); j++) {
                    // 再遍历list3
                    for (int k = 0; k < sp3.size(); k++) {
                        series = new StringBuilder();
                        series.append("【").append(sp1.get(i)).append("】");
                        series.append("+").append("【").append(sp2.get(j)).append("】");
                        series.append("+").append("【").append(sp3.get(k)).append("】");
                        compositeNames.add(series.toString());
                    }
                }
            }
        }

        // With zero or more than three attributes no names are produced, and the rows keep their
        // old spec_names. Otherwise names are assigned by index, which relies on the rows being in
        // the same order as the product and being no more numerous than it.
        if(!FCollectionUtil.isEmpty(compositeNames)) {
            for (int i = 0; i <deal_attr_stock_json.size() ; i++) {
                deal_attr_stock_json.get(i).setSpec_names(compositeNames.get(i));
            }
        }

    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public boolean is_no_choose() {
        return is_no_choose;
    }

    public void setIs_no_choose(boolean is_no_choose) {
        this.is_no_choose = is_no_choose;
    }

    public SaveSpecsModel getSaveSpecsModel() {
        return saveSpecsModel;
    }

    public void setSaveSpecsModel(SaveSpecsModel saveSpecsModel) {
        this.saveSpecsModel = saveSpecsModel;
    }

    public List<GroupEditModel.DealAttrStockJsonBean> getDeal_attr_stock_json() {
        return deal_attr_stock_json;
    }

    public void setDeal_attr_stock_json(List<GroupEditModel.DealAttrStockJsonBean> deal_attr_stock_json) {
        this.deal_attr_stock_json = deal_attr_stock_json;
    }

    public String getDeal_goods_type() {
        return deal_goods_type;
    }

    public void setDeal_goods_type(String deal_goods_type) {
        this.deal_goods_type = deal_goods_type;
    }

    public LinkedHashMap<String, List<String>> getDeal_attr() {
        return deal_attr;
    }

    public void setDeal_attr(LinkedHashMap<String, List<String>> deal_attr) {
        this.deal_attr = deal_attr;
    }

    public List<List<SpecModel>> getSpec_models() {
        return spec_models;
    }

    public void setSpec_models(List<List<SpecModel>> spec_models) {
        this.spec_models = spec_models;
    }
}
