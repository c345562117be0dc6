/*
 * Pairs a text field, ajaxInfo, with an int ajaxObject; unlike the other ajaxInfo holders here,
 * the payload is a plain number that defaults to 0.
 */
package com.belsaren.activity.data.entity;

/**
 * Description: 邀请
 */
public class InviteEntity {
    private String ajaxInfo;
    private int ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public int getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(int ajaxObject) {
        this.ajaxObject = ajaxObject;
    }
}
