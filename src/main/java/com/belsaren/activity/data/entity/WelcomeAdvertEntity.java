/*
 * Pairs a text field with a single AdvertEntity.Advert object as its payload, reusing that nested
 * type instead of declaring its own.
 */
package com.belsaren.activity.data.entity;

/**
 * Description:广告
 */
public class WelcomeAdvertEntity {
    private String ajaxInfo;
    private AdvertEntity.Advert ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public AdvertEntity.Advert getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(AdvertEntity.Advert ajaxObject) {
        this.ajaxObject = ajaxObject;
    }
}
