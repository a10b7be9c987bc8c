/*
 * One spec name inside a spec group, with flags for whether its input row is still blank and
 * whether that input holds focus. A new instance starts as a blank, unfocused row because of the
 * field defaults.
 */
package com.raltedex.hybrid.model;

import java.io.Serializable;

/**
 * 规格组里的一项规格名；新建的是空白输入行
 */
public class SpecModel implements Serializable {

    private String pid; // 所属二级分类id
    private String spec_name;
    /**
     * Defaults to true, so a new instance counts as blank until setIs_spec_empty(false) is called.
     */
    private boolean is_spec_empty = true; // 是否为空白行
    private boolean has_focus; // 输入框是否持有焦点

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public boolean is_spec_empty() {
        return is_spec_empty;
    }

    public void setIs_spec_empty(boolean is_spec_empty) {
        this.is_spec_empty = is_spec_empty;
    }

    public boolean isHas_focus() {
        return has_focus;
    }

    public void setHas_focus(boolean has_focus) {
        this.has_focus = has_focus;
    }
}
