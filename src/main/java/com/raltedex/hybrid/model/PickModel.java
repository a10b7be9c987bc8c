/*
 * An option in the self-pickup choice: is_pick is the value, name the label and selected a UI
 * flag; unlike the response models it has no status or info.
 */
package com.raltedex.hybrid.model;

/**
 * 是否自提的选项
 */
public class PickModel {

    private String is_pick;
    private String name;
    private boolean selected;

    public String getIs_pick() {
        return is_pick;
    }

    public void setIs_pick(String is_pick) {
        this.is_pick = is_pick;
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
