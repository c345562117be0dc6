/*
 * Read-only model of the user's message list, as UserRepository.getMessage returns it after the
 * Gson converter set up in RxService parses the reply. The outer object keeps only the list. Each
 * Message pairs its text, time and sender name with two nested beans: one for the sending user,
 * and one for the news item or comment the message refers to. No member has a setter, so every
 * value comes from parsing. A key missing from the reply leaves its field at 0 or null.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * My messages: {ajaxInfo, ajaxObject:[Message]}.
 */
public class MessageEntity {

    /**
     * Null when the reply has no ajaxObject key, so callers must test it before iterating. An
     * empty JSON array gives an empty list instead.
     */
    private List<Message> ajaxObject;

    public List<Message> getAjaxObject() {
        return ajaxObject;
    }

    /**
     * originType picks the row layout (MessageAdapter).
     */
    public static class Message {

        private int originType;
        private String content;
        private String messageTime;
        private String sendUserName;
        private UserObjectBean userObject;
        private RelationObjectBean relationObject;

        public int getOriginType() {
            return originType;
        }

        public String getContent() {
            return content;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public String getSendUserName() {
            return sendUserName;
        }

        public UserObjectBean getUserObject() {
            return userObject;
        }

        public RelationObjectBean getRelationObject() {
            return relationObject;
        }
    }

    /**
     * The sender.
     */
    public static class UserObjectBean {

        private String userPhoto;
        private String userName;

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * What the message is about: a news item or a comment.
     */
    public static class RelationObjectBean {

        private String url;
        private String coverImg;
        private String newsTitle;
        private int commentType;
        private String userPhoto;

        public String getUrl() {
            return url;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public int getCommentType() {
            return commentType;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }
}
