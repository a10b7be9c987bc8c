/*
 * Serializable base for selectable items; it holds only an int checked flag, which is 0,
 * unchecked, until set.
 */
package com.raltedex.hybrid.model;

import java.io.Serializable;

/**
 * 可选项的公共字段，CommonSelectDialog 用 checked 记录选中状态
 */
public class CommonSelectModel implements Serializable {

    private int checked; // 1 选中，0 未选中

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
