/*
 * Response model for starting a payment: callPayScan chooses between scanning the customer's code
 * and showing a collection QR code, and param is returned beside it.
 */
package com.raltedex.hybrid.model;

/**
 * 发起支付的返回
 */
public class DoPayModel extends BaseActModel {

    private int callPayScan; // 1 需扫用户付款码，否则展示收款二维码
    private String param;

    public int getCallPayScan() {
        return callPayScan;
    }

    public void setCallPayScan(int callPayScan) {
        this.callPayScan = callPayScan;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
