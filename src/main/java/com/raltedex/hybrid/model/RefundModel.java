/*
 * An option in the refund-support choice, shaped like PickModel: is_return is the value, name the
 * label and selected a UI flag, with no status or info.
 */
package com.raltedex.hybrid.model;

/**
 * 是否支持退款的选项
 */
public class RefundModel {

    private String is_return;
    private String name;
    private boolean selected;

    public String getIs_return() {
        return is_return;
    }

    public void setIs_return(String is_return) {
        this.is_return = is_return;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
