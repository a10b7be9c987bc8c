package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 收银单列表
 */
public class OrderListModel extends BaseActModel {

    private String page_title;
    private String format_create_ym;
    private String income; // 金额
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

    public static class ListBean {

        private String id;
        private String order_sn;
        private String user_name;
        private String account_name;
        private String location_name;
        private String format_create_time;
        private String total_price;
        private String pay_amount;
        private String user_discount;
        private String exchange_money;
        private String exchange_cbmoney;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getFormat_create_time() {
            return format_create_time;
        }

        public void setFormat_create_time(String format_create_time) {
            this.format_create_time = format_create_time;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getUser_discount() {
            return user_discount;
        }

        public void setUser_discount(String user_discount) {
            this.user_discount = user_discount;
        }

        public String getExchange_money() {
            return exchange_money;
        }

        public void setExchange_money(String exchange_money) {
            this.exchange_money = exchange_money;
        }

        public String getExchange_cbmoney() {
            return exchange_cbmoney;
        }

        public void setExchange_cbmoney(String exchange_cbmoney) {
            this.exchange_cbmoney = exchange_cbmoney;
        }
    }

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
