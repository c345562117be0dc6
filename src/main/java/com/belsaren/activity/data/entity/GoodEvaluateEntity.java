package com.belsaren.activity.data.entity;

/**
 * One review of a good. time is epoch milliseconds, imgStr a comma list of urls.
 */
public class GoodEvaluateEntity {

    private String userImg;
    private String userName;
    private String userEvaluateContent;
    private long time;
    private int userEvaluateNum;
    private String imgStr;

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEvaluateContent() {
        return userEvaluateContent;
    }

    public long getTime() {
        return time;
    }

    public int getUserEvaluateNum() {
        return userEvaluateNum;
    }

    public String getImgStr() {
        return imgStr;
    }
}
