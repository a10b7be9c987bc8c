/*
 * Paged list of cashier orders with a title, the current month label, an income figure, the paging
 * state, the rows and the months available for filtering. Each row is an
 * OrderDetailModel.OrderBean plus an id, and each month option pairs a request value with display
 * text.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 收银单列表
 */
public class OrderListModel extends BaseActModel {

    private String page_title;
    private String format_create_ym;
    private String income; // 金额
    /**
     * Server paging info; PageModel.update copies its page_total and page_size into a list's own
     * PageModel.
     */
    private PageModel page;
    private List<ListBean> list;
    private List<DateYmsBean> date_yms; // 可筛选的月份

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getFormat_create_ym() {
        return format_create_ym;
    }

    public void setFormat_create_ym(String format_create_ym) {
        this.format_create_ym = format_create_ym;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<DateYmsBean> getDate_yms() {
        return date_yms;
    }

    public void setDate_yms(List<DateYmsBean> date_yms) {
        this.date_yms = date_yms;
    }

    /**
     * 列表里的一条收银单：详情的字段加上 id
     */
    public static class ListBean extends OrderDetailModel.OrderBean {

        /**
         * Row id, separate from the inherited order_sn.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Month filter option; both values are strings, so option order comes from the list, not from
     * parsing dates.
     */
    public static class DateYmsBean {

        private String create_ym; // 请求参数 create_ym
        private String format_ym; // 显示文字

        public String getCreate_ym() {
            return create_ym;
        }

        public void setCreate_ym(String create_ym) {
            this.create_ym = create_ym;
        }

        public String getFormat_ym() {
            return format_ym;
        }

        public void setFormat_ym(String format_ym) {
            this.format_ym = format_ym;
        }
    }
}
