/*
 * Holds a text field and one nested Update record with an id, a version string, a content text and
 * a URL; getAjaxObject returns null until a record is set.
 */
package com.belsaren.activity.data.entity;

/**
 * Description:更新
 */
public class UpdateEntity {
    private String ajaxInfo;
    private Update ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public Update getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(Update ajaxObject) {
        this.ajaxObject = ajaxObject;
    }

    public static class Update {

        private int updateId;
        /**
         * The version is a string, so comparing two versions with compareTo works character by
         * character, not numerically; "10" sorts before "9".
         */
        private String updateVersion;
        private String updateContent;
        /**
         * Stored as given; no URL parsing or validation happens here.
         */
        private String updateUrl;

        public int getUpdateId() {
            return updateId;
        }

        public void setUpdateId(int updateId) {
            this.updateId = updateId;
        }

        public String getUpdateVersion() {
            return updateVersion;
        }

        public void setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }
    }
}
