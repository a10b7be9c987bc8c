/*
 * Response model for one cashier order: an order header with serial number, names, store, creation
 * time and amounts, plus the list of goods lines. All amounts and counts are strings, already
 * formatted for display, so they must be parsed before arithmetic. OrderListModel.ListBean extends
 * OrderBean and adds only an id, so any field added to OrderBean also appears in every list row.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 收银单详情
 */
public class OrderDetailModel extends BaseActModel {

    /**
     * Order header; null until set.
     */
    private OrderBean order;
    /**
     * Goods lines, each with a name, spec text, quantity and formatted price; null until set.
     */
    private List<ItemBean> item; // 商品

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Header fields shared by the detail view and, through ListBean, by every row of the order
     * list.
     */
    public static class OrderBean {

        /**
         * Serial number of the order; list rows add their own separate id.
         */
        private String order_sn;
        private String user_name;
        private String account_name;
        private String location_name;
        /**
         * Creation time already formatted as text; there is no raw timestamp to sort or compute
         * with.
         */
        private String format_create_time;
        /**
         * All money fields are strings: adding "12.50" and "3" with + gives "12.503", so parse
         * each to a number first to get 15.50.
         */
        private String total_price;
        private String pay_amount;
        private String user_discount;
        private String exchange_money;
        private String exchange_cbmoney;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getFormat_create_time() {
            return format_create_time;
        }

        public void setFormat_create_time(String format_create_time) {
            this.format_create_time = format_create_time;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getUser_discount() {
            return user_discount;
        }

        public void setUser_discount(String user_discount) {
            this.user_discount = user_discount;
        }

        public String getExchange_money() {
            return exchange_money;
        }

        public void setExchange_money(String exchange_money) {
            this.exchange_money = exchange_money;
        }

        public String getExchange_cbmoney() {
            return exchange_cbmoney;
        }

        public void setExchange_cbmoney(String exchange_cbmoney) {
            this.exchange_cbmoney = exchange_cbmoney;
        }
    }

    /**
     * One goods line of the order; quantity and price are strings.
     */
    public static class ItemBean {

        private String name;
        /**
         * The chosen spec values as one display string.
         */
        private String attr_str;
        private String number;
        /**
         * Already formatted price text, not a number to compute with.
         */
        private String format_disu_price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAttr_str() {
            return attr_str;
        }

        public void setAttr_str(String attr_str) {
            this.attr_str = attr_str;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getFormat_disu_price() {
            return format_disu_price;
        }

        public void setFormat_disu_price(String format_disu_price) {
            this.format_disu_price = format_disu_price;
        }
    }
}
