/*
 * Response for a collection QR code or scan payment; extending PayStatusModel, it carries status,
 * info, pay_status and order_id as well as the total price, store name and QR image.
 */
package com.raltedex.hybrid.model;

/**
 * 收款二维码、扫码支付的返回
 */
public class QrcodeModel extends PayStatusModel {

    private String total_price;
    private String location_name;
    private String qrcodeImg;

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getQrcodeImg() {
        return qrcodeImg;
    }

    public void setQrcodeImg(String qrcodeImg) {
        this.qrcodeImg = qrcodeImg;
    }

}
