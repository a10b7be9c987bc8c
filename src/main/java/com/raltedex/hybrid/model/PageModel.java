/*
 * Tracks paging for a list: page starts at 1, increment advances only while below page_total, and
 * update copies page_total and page_size from a response's page object while leaving the current
 * page alone. resetPage returns to page 1 without touching the totals.
 */
package com.raltedex.hybrid.model;

/**
 * 列表分页状态；接口返回的 page 对象也是这个结构（page, page_total, page_size）
 */
public class PageModel {

    private int page = 1; // 当前页，从1开始
    private int page_total; // 总页数
    private int page_size; // 每页条数

    /**
     * 回到第一页
     */
    public void resetPage() {
        page = 1;
    }

    /**
     * 翻到下一页，已是最后一页时返回false且页码不变
     */
    public boolean increment() {
        // Before any update page_total is 0, so increment returns false; with 3 pages, page 2
        // moves to 3 and the next call returns false.
        if (page < page_total) {
            page++;
            return true;
        }
        return false;
    }

    /**
     * 用接口返回的分页信息更新总页数和每页条数
     */
    public void update(PageModel model) {
        if (model != null) {
            page_total = model.page_total;
            page_size = model.page_size;
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
