/*
 * Response model for the payment method screen: the order total, available payment methods, member
 * discounts, the parameter for starting payment, and whether the order is already paid. Methods
 * and discounts each carry an int status that marks them unavailable, and pay_type 0 on a method
 * marks one where member discounts apply.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 收款方式
 */
public class PayModel extends BaseActModel {

    private String param; // 发起支付使用的参数
    /**
     * Order total as text; parse before arithmetic.
     */
    private String total_price;
    private List<PaymentsBean> payments;
    private List<PromotesBean> promotes; // 会员优惠
    /**
     * Here any non-empty value means paid and both null and "" mean unpaid, whereas PayStatusModel
     * reads "1" as paid.
     */
    private String pay_status; // 非空表示订单已支付
    /**
     * Same field name as PayStatusModel.order_id.
     */
    private String order_id;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    public List<PromotesBean> getPromotes() {
        return promotes;
    }

    public void setPromotes(List<PromotesBean> promotes) {
        this.promotes = promotes;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * One payment method; status 0 makes it unselectable and pay_type 0 allows member discounts,
     * two flags read independently.
     */
    public static class PaymentsBean {

        private String name;
        private String icon;
        private int pay_type; // 0 可使用会员优惠
        private int status; // 0 不可选

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One member discount; status 1 is usable and 0 unselectable, while type, info and icon are
     * unparsed strings.
     */
    public static class PromotesBean {

        /**
         * String code whose values this class attaches no meaning to.
         */
        private String type;
        private String info;
        private String icon;
        private int status; // 1 可用，0 不可选

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
