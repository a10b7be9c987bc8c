/*
 * Carries a mobile number, the module_open and is_auth integers, ctl, a city name and ref_uid on
 * top of whatever BaseActModel holds. Every member is a plain getter or setter with no logic.
 */
package com.raltedex.hybrid.model;

public class ScanQrCodeModel extends BaseActModel {

    private String mobile;
    private int module_open;
    private int is_auth;
    private String ctl;
    private String city_name;
    /**
     * Declared as Object, so any value assigned is held without conversion, and callers must check
     * its type before use.
     */
    private Object ref_uid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getModule_open() {
        return module_open;
    }

    public void setModule_open(int module_open) {
        this.module_open = module_open;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getCtl() {
        return ctl;
    }

    public void setCtl(String ctl) {
        this.ctl = ctl;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Object getRef_uid() {
        return ref_uid;
    }

    public void setRef_uid(Object ref_uid) {
        this.ref_uid = ref_uid;
    }
}
