/*
 * Startup configuration response carrying the title bar color as a hex string and a font flag
 * where only 1 means dark title text.
 */
package com.raltedex.hybrid.model;

/**
 * 初始化配置
 */
public class InitActModel extends BaseActModel {

    private String statusbar_color; // 标题栏颜色，如 #FF0000
    private int font_color; // 1 深色标题，其它为浅色

    public String getStatusbar_color() {
        return statusbar_color;
    }

    public void setStatusbar_color(String statusbar_color) {
        this.statusbar_color = statusbar_color;
    }

    public int getFont_color() {
        return font_color;
    }

    public void setFont_color(int font_color) {
        this.font_color = font_color;
    }
}
