/*
 * Holds my comments as a list of entries. Each entry pairs the commenting user, the comment itself
 * and the news it is on. The three nested types hold data and have getters only.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * My comments: {ajaxInfo, ajaxObject:[Comment]}.
 */
public class CommentEntity {

    private List<Comment> ajaxObject;

    public List<Comment> getAjaxObject() {
        return ajaxObject;
    }

    /**
     * type 0..3 picks the row layout; user, comment and news are nested objects.
     */
    public static class Comment {

        private int type;
        /**
         * Any of these three may be null if the answer leaves it out, so row code should check
         * before reading nested fields.
         */
        private UserBean user;
        private CommentBean comment;
        private NewsBean news;

        public int getType() {
            return type;
        }

        public UserBean getUser() {
            return user;
        }

        public CommentBean getComment() {
            return comment;
        }

        public NewsBean getNews() {
            return news;
        }
    }

    public static class UserBean {

        /**
         * An int, so a missing id reads as 0, not null.
         */
        private int userId;
        private String userName;
        private String userPhoto;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }

    public static class CommentBean {

        private String content;
        private int commentIsPass;
        /**
         * Text as received, not an epoch value like the times in ActivitySummary.
         */
        private String commentTime;

        public String getContent() {
            return content;
        }

        public int getCommentIsPass() {
            return commentIsPass;
        }

        public String getCommentTime() {
            return commentTime;
        }
    }

    public static class NewsBean {

        private String newsTitle;
        private String coverImg;

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getCoverImg() {
            return coverImg;
        }
    }
}
