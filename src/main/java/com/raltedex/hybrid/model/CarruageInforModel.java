/*
 * Response model for shipping-template details, carrying delivery info, template info and an
 * address as three plain strings beside the inherited status and info.
 */
package com.raltedex.hybrid.model;

/**
 * 运费模板详情
 */
public class CarruageInforModel extends BaseActModel {

    /**
     * Nothing in this class parses these strings.
     */
    private String delivery_info;
    private String carriage_template_info;
    private String address;

    public String getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(String delivery_info) {
        this.delivery_info = delivery_info;
    }

    public String getCarriage_template_info() {
        return carriage_template_info;
    }

    public void setCarriage_template_info(String carriage_template_info) {
        this.carriage_template_info = carriage_template_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
