/*
 * Payment state response: pay_status "1" means paid and order_id names the order; QrcodeModel
 * extends it with display fields.
 */
package com.raltedex.hybrid.model;

/**
 * 支付状态
 */
public class PayStatusModel extends BaseActModel {

    private String pay_status; // "1" 已支付
    private String order_id;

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
}
