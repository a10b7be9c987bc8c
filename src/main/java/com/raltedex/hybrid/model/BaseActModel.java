/*
 * Holds the status code and message that every API response model here inherits; getBizOK reports
 * success only when status equals 1, so 0 or any other value counts as failure.
 */
package com.raltedex.hybrid.model;

/**
 * 接口返回的公共字段，各接口的返回实体继承它
 */
public class BaseActModel {

    private int status; // 1 成功，其它失败
    private String info; // 提示信息

    /**
     * 业务是否成功，即 status == 1
     */
    public boolean getBizOK() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
