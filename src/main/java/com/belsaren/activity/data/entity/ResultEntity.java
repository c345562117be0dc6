/*
 * Pairs a text field with a payload typed only as Object, so readers must check and cast it to the
 * type they expect.
 */
package com.belsaren.activity.data.entity;

public class ResultEntity {
    private String ajaxInfo;
    private Object ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public Object getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(Object ajaxObject) {
        this.ajaxObject = ajaxObject;
    }
}
