/*
 * Two-level category tree: each top-level category holds an id, a name, a UI selection flag and
 * its sub-categories. Each sub-category carries the same fields plus a parent id. GroupEditModel
 * holds a list of these as cate_list.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 分类（一级分类及其二级分类），selected 为界面上的选中状态
 */
public class CateListBean {

    private String id;
    private String name;
    private boolean selected;
    /**
     * Left null unless set, so check it before iterating.
     */
    private List<SubCateBean> sub_cate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<SubCateBean> getSub_cate() {
        return sub_cate;
    }

    public void setSub_cate(List<SubCateBean> sub_cate) {
        this.sub_cate = sub_cate;
    }

    /**
     * One second-level category entry; its selected flag is separate from the parent's, so setting
     * one leaves the other unchanged.
     */
    public static class SubCateBean {

        private String id;
        private String name;
        private String pid; // "0" 表示代表整个一级分类的项
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
