package com.raltedex.hybrid.model;

/**
 * 购物车加减、改数量、条码加入的返回
 */
public class ShopListCountChangeModel extends BaseActModel {

    private RstBean addRst;
    private RstBean minusRst;
    private CartBean cart;

    public RstBean getAddRst() {
        return addRst;
    }

    public void setAddRst(RstBean addRst) {
        this.addRst = addRst;
    }

    public RstBean getMinusRst() {
        return minusRst;
    }

    public void setMinusRst(RstBean minusRst) {
        this.minusRst = minusRst;
    }

    public CartBean getCart() {
        return cart;
    }

    public void setCart(CartBean cart) {
        this.cart = cart;
    }

    public static class RstBean {

        private String sub_name;
        private String deal_id;
        private String attr_id;
        private String attr_str;
        private String icon;
        private String disu_price;
        private String number;
        private String user_min_bought;

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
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

    public static class CartBean {

        private String totalPrice;
        private String dealNums;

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
    }
}
