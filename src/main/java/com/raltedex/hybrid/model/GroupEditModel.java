/*
 * Response model for the group-buy and goods edit page, gathering what the form needs: the deal's
 * own fields, images, stores, categories, delivery settings and specification data. Selection
 * state differs by type: stores use an int checked flag, categories a boolean selected flag. The
 * chosen group-buy sub-categories also arrive separately as the comma-separated second_cate_id
 * string. Specification data comes in three parts: spec types, a map from sub-category id to spec
 * names, and one price and stock row per spec combination.
 */
package com.raltedex.hybrid.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 团购、商品编辑页数据
 */
public class GroupEditModel extends BaseActModel {

    /**
     * The deal's scalar fields; this and every other object and list field here stays null until
     * set.
     */
    private DealInfoBean deal_info;
    private List<String> img_list;
    /**
     * Same LocationInfosBean type that BillingOptionModel uses for its store list.
     */
    private List<LocationInfosBean> location_infos; // 门店
    private List<CateListBean> cate_list; // 分类
    /**
     * This string and the selected flags inside cate_list are separate values; nothing in this
     * class keeps them in step.
     */
    private String second_cate_id; // 团购已选二级分类，逗号分隔
    /**
     * Embedded delivery options; CarriageTemplateModel has no status field, so only this outer
     * model reports success.
     */
    private CarriageTemplateModel carriage_template;
    private List<GoodsTypeListBean> goods_type_list; // 规格类型
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating returns sub-categories in the
     * order they were put in rather than sorted by id.
     */
    private LinkedHashMap<String, List<String>> deal_attr; // 二级分类id -> 规格名
    /**
     * Each row pairs one spec combination with its price, stock and barcode.
     */
    private List<DealAttrStockJsonBean> deal_attr_stock_json; // 各规格组合的库存价格

    public DealInfoBean getDeal_info() {
        return deal_info;
    }

    public void setDeal_info(DealInfoBean deal_info) {
        this.deal_info = deal_info;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    public List<LocationInfosBean> getLocation_infos() {
        return location_infos;
    }

    public void setLocation_infos(List<LocationInfosBean> location_infos) {
        this.location_infos = location_infos;
    }

    public List<CateListBean> getCate_list() {
        return cate_list;
    }

    public void setCate_list(List<CateListBean> cate_list) {
        this.cate_list = cate_list;
    }

    public String getSecond_cate_id() {
        return second_cate_id;
    }

    public void setSecond_cate_id(String second_cate_id) {
        this.second_cate_id = second_cate_id;
    }

    public CarriageTemplateModel getCarriage_template() {
        return carriage_template;
    }

    public void setCarriage_template(CarriageTemplateModel carriage_template) {
        this.carriage_template = carriage_template;
    }

    public List<GoodsTypeListBean> getGoods_type_list() {
        return goods_type_list;
    }

    public void setGoods_type_list(List<GoodsTypeListBean> goods_type_list) {
        this.goods_type_list = goods_type_list;
    }

    public LinkedHashMap<String, List<String>> getDeal_attr() {
        return deal_attr;
    }

    public void setDeal_attr(LinkedHashMap<String, List<String>> deal_attr) {
        this.deal_attr = deal_attr;
    }

    public List<DealAttrStockJsonBean> getDeal_attr_stock_json() {
        return deal_attr_stock_json;
    }

    public void setDeal_attr_stock_json(List<DealAttrStockJsonBean> deal_attr_stock_json) {
        this.deal_attr_stock_json = deal_attr_stock_json;
    }

    /**
     * A store option; checked is 1 when selected and stays 0 when never set.
     */
    public static class LocationInfosBean {

        private String id;
        private String name;
        private int checked; // 1 选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }

    /**
     * One price and stock row for a spec combination, and the only nested type in this class
     * marked Serializable.
     */
    public static class DealAttrStockJsonBean implements Serializable {

        /**
         * The spec value names of this combination, held as a single string rather than a list.
         */
        private String spec_names;
        /**
         * price and stock_cfg are text, so parse them before any arithmetic or comparison.
         */
        private String price;
        private String stock_cfg;
        private String barcode;

        public String getSpec_names() {
            return spec_names;
        }

        public void setSpec_names(String spec_names) {
            this.spec_names = spec_names;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock_cfg() {
            return stock_cfg;
        }

        public void setStock_cfg(String stock_cfg) {
            this.stock_cfg = stock_cfg;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }
    }

    /**
     * The deal's own fields; every one, including prices, counts, times and flags such as
     * is_refund, is_coupon and is_pick, is a String, so callers parse them before use.
     */
    public static class DealInfoBean {

        private String name;
        private String sub_name;
        /**
         * Start and end times are unparsed strings in whatever format the response supplies.
         */
        private String begin_time;
        private String end_time;
        /**
         * Prices are decimal text; string comparison would order "10" before "9", so compare them
         * only after parsing.
         */
        private String current_price;
        private String origin_price;
        private String publish_verify_balance;
        /**
         * max_bought and buy_count are counts kept as text.
         */
        private String max_bought;
        private String buy_count;
        private String notes;
        private String phone_description;
        private String deal_goods_type;
        private String is_refund;
        private String cate_id;
        private String is_coupon;
        private String deal_type;
        /**
         * Coupon validity spans four string fields; nothing in this class enforces which of them
         * are filled.
         */
        private String coupon_time_type;
        private String coupon_day;
        private String coupon_begin_time;
        private String coupon_end_time;
        /**
         * shop_cate_id is a field separate from cate_id, and this class keeps no link between them
         * or to cate_list.
         */
        private String shop_cate_id;
        /**
         * Deal-level barcode, separate from the per-combination barcode in DealAttrStockJsonBean.
         */
        private String barcode;
        /**
         * Same field name as PickModel.is_pick, the option type for this choice.
         */
        private String is_pick;
        /**
         * The chosen delivery value and template id; the options carrying matching value and id
         * fields are in CarriageTemplateModel.
         */
        private String delivery_type;
        private String carriage_template_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getPublish_verify_balance() {
            return publish_verify_balance;
        }

        public void setPublish_verify_balance(String publish_verify_balance) {
            this.publish_verify_balance = publish_verify_balance;
        }

        public String getMax_bought() {
            return max_bought;
        }

        public void setMax_bought(String max_bought) {
            this.max_bought = max_bought;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public void setBuy_count(String buy_count) {
            this.buy_count = buy_count;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getPhone_description() {
            return phone_description;
        }

        public void setPhone_description(String phone_description) {
            this.phone_description = phone_description;
        }

        public String getDeal_goods_type() {
            return deal_goods_type;
        }

        public void setDeal_goods_type(String deal_goods_type) {
            this.deal_goods_type = deal_goods_type;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getIs_coupon() {
            return is_coupon;
        }

        public void setIs_coupon(String is_coupon) {
            this.is_coupon = is_coupon;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }

        public String getCoupon_time_type() {
            return coupon_time_type;
        }

        public void setCoupon_time_type(String coupon_time_type) {
            this.coupon_time_type = coupon_time_type;
        }

        public String getCoupon_day() {
            return coupon_day;
        }

        public void setCoupon_day(String coupon_day) {
            this.coupon_day = coupon_day;
        }

        public String getCoupon_begin_time() {
            return coupon_begin_time;
        }

        public void setCoupon_begin_time(String coupon_begin_time) {
            this.coupon_begin_time = coupon_begin_time;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public String getShop_cate_id() {
            return shop_cate_id;
        }

        public void setShop_cate_id(String shop_cate_id) {
            this.shop_cate_id = shop_cate_id;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getIs_pick() {
            return is_pick;
        }

        public void setIs_pick(String is_pick) {
            this.is_pick = is_pick;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        public String getCarriage_template_id() {
            return carriage_template_id;
        }

        public void setCarriage_template_id(String carriage_template_id) {
            this.carriage_template_id = carriage_template_id;
        }
    }
}
