/*
 * Holds a result made of an int code, a description string and one nested OpResultObjBean record,
 * whose fields carry an id, title, cover, status, sketch, start and end times, a count and an
 * activity id. Callers read the outer code and description first, then reach the record through
 * getOpResultObj, which returns null until setOpResultObj has stored one.
 */
package com.belsaren.activity.data.entity;

/**
 * Description: 直播的activity
 */
public class LivingnewsEntity {

    /**
     * Defaults to 0 when never set, so an unset code and an explicit 0 cannot be told apart here.
     */
    private int opResult;
    private String opResultDes;
    /**
     * A single nested record, not a list; the getter hands back the same object that was set, so
     * changes to it are seen by every holder of this entity.
     */
    private OpResultObjBean opResultObj;

    public int getOpResult() {
        return opResult;
    }

    public void setOpResult(int opResult) {
        this.opResult = opResult;
    }

    public String getOpResultDes() {
        return opResultDes;
    }

    public void setOpResultDes(String opResultDes) {
        this.opResultDes = opResultDes;
    }

    public OpResultObjBean getOpResultObj() {
        return opResultObj;
    }

    public void setOpResultObj(OpResultObjBean opResultObj) {
        this.opResultObj = opResultObj;
    }

    /**
     * Static nested class, so it can be created without an outer LivingnewsEntity instance and
     * carries no reference to one.
     */
    public static class OpResultObjBean {

        private int textLiveId;
        private String textLiveTitle;
        private String textLiveCover;
        private int textLiveStatus;
        private String textLiveSketch;
        /**
         * The start time uses a long and the end time below an int, so code that compares them
         * promotes the int to long first.
         */
        private long textLiveStartTime;
        private int textLiveEndTime;
        private int textLiveCount;
        private int activityId;

        public int getTextLiveId() {
            return textLiveId;
        }

        public void setTextLiveId(int textLiveId) {
            this.textLiveId = textLiveId;
        }

        public String getTextLiveTitle() {
            return textLiveTitle;
        }

        public void setTextLiveTitle(String textLiveTitle) {
            this.textLiveTitle = textLiveTitle;
        }

        public String getTextLiveCover() {
            return textLiveCover;
        }

        public void setTextLiveCover(String textLiveCover) {
            this.textLiveCover = textLiveCover;
        }

        public int getTextLiveStatus() {
            return textLiveStatus;
        }

        public void setTextLiveStatus(int textLiveStatus) {
            this.textLiveStatus = textLiveStatus;
        }

        public String getTextLiveSketch() {
            return textLiveSketch;
        }

        public void setTextLiveSketch(String textLiveSketch) {
            this.textLiveSketch = textLiveSketch;
        }

        public long getTextLiveStartTime() {
            return textLiveStartTime;
        }

        public void setTextLiveStartTime(long textLiveStartTime) {
            this.textLiveStartTime = textLiveStartTime;
        }

        public int getTextLiveEndTime() {
            return textLiveEndTime;
        }

        public void setTextLiveEndTime(int textLiveEndTime) {
            this.textLiveEndTime = textLiveEndTime;
        }

        public int getTextLiveCount() {
            return textLiveCount;
        }

        public void setTextLiveCount(int textLiveCount) {
            this.textLiveCount = textLiveCount;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
    }
}
