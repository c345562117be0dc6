/*
 * Holds a text field and one nested AjaxObjectBean that pairs a parameters string with an order
 * code, both kept as plain strings.
 */
package com.belsaren.activity.data.entity;

/**
 * Description:支付参数
 */
public class PayEntity {

    private String ajaxInfo;
    private AjaxObjectBean ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public AjaxObjectBean getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(AjaxObjectBean ajaxObject) {
        this.ajaxObject = ajaxObject;
    }

    public static class AjaxObjectBean {

        /**
         * Kept as a single opaque string; this class does not parse or split it, so any structure
         * inside is left to the code that reads it.
         */
        private String parameters;
        private String orderCode;

        public String getParameters() {
            return parameters;
        }

        public void setParameters(String parameters) {
            this.parameters = parameters;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }
    }
}
