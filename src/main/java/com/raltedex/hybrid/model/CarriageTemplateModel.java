/*
 * Describes delivery methods and shipping-fee templates: a list of delivery types, a list of
 * templates, and the delivery value to preselect when creating a new item. Unlike the response
 * models here it does not extend BaseActModel, so it carries no status or info. GroupEditModel
 * embeds it as its carriage_template field.
 */
package com.raltedex.hybrid.model;

import java.util.List;

/**
 * 配送方式与运费模板
 */
public class CarriageTemplateModel {

    private String default_delivery; // 新增时默认的配送方式
    private List<DeliveryTypeBean> delivery_type;
    private List<CarriageTemplateBean> carriage_template;

    public String getDefault_delivery() {
        return default_delivery;
    }

    public void setDefault_delivery(String default_delivery) {
        this.default_delivery = default_delivery;
    }

    public List<DeliveryTypeBean> getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(List<DeliveryTypeBean> delivery_type) {
        this.delivery_type = delivery_type;
    }

    public List<CarriageTemplateBean> getCarriage_template() {
        return carriage_template;
    }

    public void setCarriage_template(List<CarriageTemplateBean> carriage_template) {
        this.carriage_template = carriage_template;
    }

    /**
     * One delivery method; is_default marks the default with 1, and an int field never set stays
     * 0, which is not default.
     */
    public static class DeliveryTypeBean {

        private String name;
        private String value;
        private int is_default; // 1 为默认

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }

    /**
     * One shipping-fee template option; its selected flag is a boolean UI state, unlike the int
     * is_default flag of delivery types.
     */
    public static class CarriageTemplateBean {

        private String id;
        private String name;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
