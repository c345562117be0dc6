/*
 * Wraps my collected news as a list; each entry has the news id, title, collection time, cover
 * image url and a url to open.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * My collections: {ajaxInfo, ajaxObject:[Collect]}.
 */
public class CollectEntity {

    private List<Collect> ajaxObject;

    public List<Collect> getAjaxObject() {
        return ajaxObject;
    }

    public static class Collect {

        private int newsId;
        private String newsTitle;
        /**
         * Kept as the text the answer gives, not parsed into a time value.
         */
        private String collectTime;
        private String coverImg;
        private String collectUrl;

        public int getNewsId() {
            return newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getCollectUrl() {
            return collectUrl;
        }
    }
}
