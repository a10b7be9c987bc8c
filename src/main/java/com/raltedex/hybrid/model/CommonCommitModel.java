/*
 * Response model for billing and order submission, adding an order parameter string to the
 * inherited status and info.
 */
package com.raltedex.hybrid.model;

/**
 * 开单、提交订单的返回
 */
public class CommonCommitModel extends BaseActModel {

    private String param; // 后续请求使用的订单参数

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
