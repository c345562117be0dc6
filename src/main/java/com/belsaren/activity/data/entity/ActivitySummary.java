/*
 * Carries one activity row for the lists: ids, name, cover, start and end times, live id, counts
 * and a joined flag. Every field is boxed, so any of them may be null.
 */
package com.belsaren.activity.data.entity;

/**
 * One activity of the activity lists. Times are epoch milliseconds.
 */
public class ActivitySummary {

    private Integer activityId;
    private String activityName;
    private String coverImg;
    private Long startTime;
    private Long endTime;
    private Integer liveId;
    private Integer enrollNum;
    private Integer isJoined;
    private Integer num;

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getLiveId() {
        return liveId;
    }

    public Integer getEnrollNum() {
        return enrollNum;
    }

    /**
     * The only setter, so the enrolment count is the one value callers can change after the object
     * is built.
     */
    public void setEnrollNum(Integer enrollNum) {
        this.enrollNum = enrollNum;
    }

    public Integer getIsJoined() {
        return isJoined;
    }

    public Integer getNum() {
        return num;
    }
}
