/*
 * Holds a text field and a list of Service records, each with an id, name, URL, type, app id,
 * image, Android package name and Android download URL. The list is null until setAjaxObject
 * stores one, and the getter returns that same list, so callers that modify it change what this
 * entity holds.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

public class ServiceEntity {

    private String ajaxInfo;

    private List<Service> ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public List<Service> getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(List<Service> ajaxObject) {
        this.ajaxObject = ajaxObject;
    }


    /**
     * Static nested class, so instances are created and filled independently and then gathered
     * into the outer list.
     */
    public static class Service {
        private int messageId;
        private String messageName;
        private String messageUrl;
        /**
         * An int with no meaning assigned in this class; a default of 0 marks a record whose type
         * was never set.
         */
        private int messageType;
        /**
         * Kept as a string rather than a number, so leading zeros or letters are preserved as
         * given.
         */
        private String messageAppId;
        private String messageImage;
        private String androidPackageName;
        private String androidDownloadUrl;

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public String getMessageName() {
            return messageName;
        }

        public void setMessageName(String messageName) {
            this.messageName = messageName;
        }

        public String getMessageUrl() {
            return messageUrl;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getMessageAppId() {
            return messageAppId;
        }

        public void setMessageAppId(String messageAppId) {
            this.messageAppId = messageAppId;
        }

        public String getMessageImage() {
            return messageImage;
        }

        public void setMessageImage(String messageImage) {
            this.messageImage = messageImage;
        }

        public String getAndroidPackageName() {
            return androidPackageName;
        }

        public void setAndroidPackageName(String androidPackageName) {
            this.androidPackageName = androidPackageName;
        }

        public String getAndroidDownloadUrl() {
            return androidDownloadUrl;
        }

        public void setAndroidDownloadUrl(String androidDownloadUrl) {
            this.androidDownloadUrl = androidDownloadUrl;
        }
    }
}
