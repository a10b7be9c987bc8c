/*
 * Response to a cart change. It carries the changed row in addRst or minusRst and the cart totals
 * after the change. Both nested types extend ShopListModel's cart types, so a row here has every
 * cart-row field plus sub_name, and a field added there appears here too.
 */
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

    /**
     * 变动后的那一行：购物车行的字段，另有 sub_name
     */
    public static class RstBean extends ShopListModel.CartBean.ListBean {

        /**
         * sub_name is the only field RstBean adds over a regular cart row.
         */
        private String sub_name;

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }
    }

    /**
     * 变动后的购物车合计
     */
    public static class CartBean extends ShopListModel.CartBean {
    }
}
