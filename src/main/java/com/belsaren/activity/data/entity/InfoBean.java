/*
 * Holds the shake lookup answer as one nested object with a main title, a subtitle, a picture url
 * and a link url.
 */
package com.belsaren.activity.data.entity;

/**
 * Answer of the shake lookup: {ajaxObject:{majorTitle, subTitle, pictureUrl, linkUrl}}.
 */
public class InfoBean {

    /**
     * Null when the answer has no ajaxObject, so callers check it before reading the four strings.
     */
    private AjaxObjectBean ajaxObject;

    public AjaxObjectBean getAjaxObject() {
        return ajaxObject;
    }

    public static class AjaxObjectBean {

        private String majorTitle;
        private String subTitle;
        private String pictureUrl;
        private String linkUrl;

        public String getMajorTitle() {
            return majorTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
