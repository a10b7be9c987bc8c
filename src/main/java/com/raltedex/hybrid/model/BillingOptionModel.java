/*
 * Billing options response: a billing QR code image and a store list on top of the inherited
 * status and info, with stores reusing GroupEditModel's location type.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 开单选项
 */
public class BillingOptionModel extends BaseActModel {

    private String qrcodeImg; // 开单二维码图片
    private List<GroupEditModel.LocationInfosBean> locations; // 门店

    public String getQrcodeImg() {
        return qrcodeImg;
    }

    public void setQrcodeImg(String qrcodeImg) {
        this.qrcodeImg = qrcodeImg;
    }

    public List<GroupEditModel.LocationInfosBean> getLocations() {
        return locations;
    }

    public void setLocations(List<GroupEditModel.LocationInfosBean> locations) {
        this.locations = locations;
    }
}
