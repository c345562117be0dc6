/*
 * Holds a text field and one nested News record with an id, title, keyword, link, cover image,
 * counts, pass flag, time, show count, user id and type. The record is static, so it can be built
 * and filled on its own and then attached with setAjaxObject; getAjaxObject returns null until
 * then.
 */
package com.belsaren.activity.data.entity;

public class PushNewsEntity {

    private String ajaxInfo;
    private News ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public News getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(News ajaxObject) {
        this.ajaxObject = ajaxObject;
    }

    public static class News {

        private int newsId;
        private String newsTitle;
        private String keyWord;
        private String url;
        private String coverImg;
        /**
         * Count fields such as this one and praise are plain ints that start at 0 and accept any
         * value, including negatives, since the setters do no checking.
         */
        private int tieNum;
        private int praise;
        /**
         * Held as an int rather than a boolean, so any number can be stored; this class gives no
         * meaning to particular values.
         */
        private int isPass;
        /**
         * The time is kept as a string exactly as set, with no parsing or format check here.
         */
        private String newsTime;
        private int showNum;
        private int userId;
        /**
         * Like the other int fields, defaults to 0 when never set.
         */
        private int newsType;

        public int getNewsId() {
            return newsId;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getKeyWord() {
            return keyWord;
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

        public void setTieNum(int tieNum) {
            this.tieNum = tieNum;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public int getShowNum() {
            return showNum;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }
    }
}
