/*
 * Wraps a user in the ajax reply form and defines the user model the app reuses. The User class
 * elsewhere in this package extends UserEntity.User, so both reply styles feed the same type. Most
 * fields are read-only after parsing. A handful have setters (gold count, comment count, real
 * name, school name, class, reporter order), so the held user can be updated in place.
 */
package com.belsaren.activity.data.entity;

/**
 * A user in the ajax form: {ajaxInfo, ajaxObject:User}.
 */
public class UserEntity {

    /**
     * The reply's info text, kept next to the user. The list replies of this package, such as
     * MessageEntity, keep only ajaxObject.
     */
    private String ajaxInfo;
    private User ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public User getAjaxObject() {
        return ajaxObject;
    }

    /**
     * The signed-in user (YoungApp.getCurrentUser) or a reporter card. Ids and counts are boxed where
     * callers test them for null.
     */
    public static class User {

        /**
         * Boxed, so a reply without a user id leaves null rather than 0. Unboxing it without a
         * test throws NullPointerException.
         */
        private Integer userId;
        private String userToken;
        private String userCode;
        private String userName;
        private String userPhoto;
        /**
         * Primitive flags and counts read 0 when their key is absent, so a real 0 cannot be told
         * apart from a missing value.
         */
        private int userType;
        private int isSubmit;
        private String inviteCode;
        /**
         * goldCount is boxed while silverCount and commentCount are plain ints, so only the gold
         * count can be null.
         */
        private Integer goldCount;
        private int silverCount;
        private int commentCount;
        private String realUserName;
        private String schoolName;
        private Integer schoolId;
        private Integer sex;
        private String userClass;
        private String reporterOrder;
        private String userPhone;
        private String gradleName;

        public Integer getUserId() {
            return userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public int getUserType() {
            return userType;
        }

        public int getIsSubmit() {
            return isSubmit;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public Integer getGoldCount() {
            return goldCount;
        }

        public void setGoldCount(Integer goldCount) {
            this.goldCount = goldCount;
        }

        public int getSilverCount() {
            return silverCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getRealUserName() {
            return realUserName;
        }

        public void setRealUserName(String realUserName) {
            this.realUserName = realUserName;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public Integer getSchoolId() {
            return schoolId;
        }

        public Integer getSex() {
            return sex;
        }

        public String getUserClass() {
            return userClass;
        }

        public void setUserClass(String userClass) {
            this.userClass = userClass;
        }

        public String getReporterOrder() {
            return reporterOrder;
        }

        public void setReporterOrder(String reporterOrder) {
            this.reporterOrder = reporterOrder;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getGradleName() {
            return gradleName;
        }
    }
}
