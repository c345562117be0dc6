/*
 * Wraps the list of rolling adverts; each advert gives a title, a target url, a keyword and a
 * cover image url.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Rolling adverts: {ajaxInfo, ajaxObject:[Advert]}.
 */
public class AdvertEntity {

    /**
     * ajaxInfo has no field here, so only the list is kept; it is null when the answer has no
     * ajaxObject.
     */
    private List<Advert> ajaxObject;

    public List<Advert> getAjaxObject() {
        return ajaxObject;
    }

    public static class Advert {

        private String advertTitle;
        private String url;
        private String keyWord;
        private String coverImg;

        public String getAdvertTitle() {
            return advertTitle;
        }

        public String getUrl() {
            return url;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getCoverImg() {
            return coverImg;
        }
    }
}
