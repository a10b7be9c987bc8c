/*
 * Shopping-list response: a cart with a total price, a deal count and a list of rows. Each row
 * describes one deal with its spec, icon, price, quantity and minimum purchase. Every value is
 * kept as a string, so callers parse it, for example with SDNumberUtil. The nested CartBean and
 * ListBean are also the base types of ShopListCountChangeModel's cart and changed row, so their
 * fields are shared with that response.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 购物清单
 */
public class ShopListModel extends BaseActModel {

    /**
     * Null until set; the getter hands back the same object, not a copy.
     */
    private CartBean cart;

    public CartBean getCart() {
        return cart;
    }

    public void setCart(CartBean cart) {
        this.cart = cart;
    }

    public static class CartBean {

        /**
         * Kept as text. SDNumberUtil.getFormatedPrice turns a value like "12.5" into "¥12.50", and
         * a value that is not a number is shown as it is after the symbol.
         */
        private String totalPrice;
        private String dealNums;
        /**
         * The getter returns the stored list itself, so changes made through it change this cart.
         */
        private List<ListBean> list;

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getDealNums() {
            return dealNums;
        }

        public void setDealNums(String dealNums) {
            this.dealNums = dealNums;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One cart row. ShopListCountChangeModel.RstBean extends it, so the changed row returned
         * after an add or minus has all of these fields.
         */
        public static class ListBean {

            private String name;
            private String deal_id;
            private String attr_id;
            private String attr_str;
            private String icon;
            private String disu_price;
            /**
             * Quantities are strings. SDNumberUtil.string2Integer gives -1 for missing or
             * non-integer text such as "1.5", which keeps them apart from a real 0.
             */
            private String number;
            private String user_min_bought;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDeal_id() {
                return deal_id;
            }

            public void setDeal_id(String deal_id) {
                this.deal_id = deal_id;
            }

            public String getAttr_id() {
                return attr_id;
            }

            public void setAttr_id(String attr_id) {
                this.attr_id = attr_id;
            }

            public String getAttr_str() {
                return attr_str;
            }

            public void setAttr_str(String attr_str) {
                this.attr_str = attr_str;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getDisu_price() {
                return disu_price;
            }

            public void setDisu_price(String disu_price) {
                this.disu_price = disu_price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getUser_min_bought() {
                return user_min_bought;
            }

            public void setUser_min_bought(String user_min_bought) {
                this.user_min_bought = user_min_bought;
            }
        }
    }
}
