/*
 * Model of a news list. Unlike the other list replies, the list and several News fields have
 * setters, so code can build or rewrite News objects itself by filling in the title, keyword, link
 * and cover. The id, the counts and isPass have no setters. On an object built by hand they stay
 * 0.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * News list: {ajaxInfo, ajaxObject:[News]}.
 */
public class NewsEntity {

    private List<News> ajaxObject;

    public List<News> getAjaxObject() {
        return ajaxObject;
    }

    /**
     * Stores the given list reference as it is, with no copy. Later changes to the caller's list
     * therefore show up here.
     */
    public void setAjaxObject(List<News> ajaxObject) {
        this.ajaxObject = ajaxObject;
    }

    /**
     * One news item, or an advert turned into one (NewsTabFragment).
     */
    public static class News {

        private int newsId;
        private String newsTitle;
        private String keyWord;
        private String url;
        private String coverImg;
        private int tieNum;
        private int praise;
        private int isPass;

        public int getNewsId() {
            return newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public int getTieNum() {
            return tieNum;
        }

        public int getPraise() {
            return praise;
        }

        public int getIsPass() {
            return isPass;
        }
    }
}
