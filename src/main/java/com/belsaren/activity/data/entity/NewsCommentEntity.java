/*
 * Read-only model of the comments on one news item. Each NewsComment names its author, its text,
 * its like count and the user it answers. No field has a setter, so values are only filled when a
 * reply is parsed. Int fields fall back to 0 when their key is absent.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Comments of one news item: {ajaxInfo, ajaxObject:[NewsComment]}.
 */
public class NewsCommentEntity {

    private List<NewsComment> ajaxObject;

    public List<NewsComment> getAjaxObject() {
        return ajaxObject;
    }

    /**
     * toUserId is 0 for a comment that answers nobody. commentTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class NewsComment {

        private int commentId;
        private int userId;
        private String userName;
        private String userPhoto;
        private String content;
        /**
         * A primitive int, never null. A comment whose reply lacks this key also reads 0, the same
         * as a comment that answers nobody, so the two cases cannot be told apart here.
         */
        private int toUserId;
        private String toUserName;
        private int dingNum;
        private String commentTime;

        public int getCommentId() {
            return commentId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getContent() {
            return content;
        }

        public int getToUserId() {
            return toUserId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public int getDingNum() {
            return dingNum;
        }

        public String getCommentTime() {
            return commentTime;
        }
    }
}
