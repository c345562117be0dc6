/*
 * Builds display-ready items for the events overview. The short constructor fills the item fields
 * and turns the time into text. The long one calls the short one, then adds the category title and
 * icon resource. Values are fixed at construction; the class has only getters.
 */
package com.belsaren.activity.data.entity;

import java.text.SimpleDateFormat;

/**
 * What the events overview shows of one activity. Only the first of a row carries the category
 * (title and icon) of its list. time is shown as "yyyy/MM/dd HH:mm", or not at all when null.
 */
public class ActivitySketchEntity {

    private String category;
    /**
     * Stays 0 after the short constructor, just as category stays null.
     */
    private int categoryImg;
    private String img;
    private String title;
    private Boolean living;
    private Boolean enroll;
    private Integer enrollNum;
    private Integer livingNum;
    /**
     * Holds formatted text, not the epoch value passed in.
     */
    private String time;

    public ActivitySketchEntity(String category, int categoryImg, String img, String title, Boolean living,
                                Boolean enroll, Integer enrollNum, Integer livingNum, Long time) {
        // Delegates first, so the shared fields and the time format are set in one place.
        this(img, title, living, enroll, enrollNum, livingNum, time);
        this.category = category;
        this.categoryImg = categoryImg;
    }

    public ActivitySketchEntity(String img, String title, Boolean living, Boolean enroll, Integer enrollNum,
                                Integer livingNum, Long time) {
        this.img = img;
        this.title = title;
        this.living = living;
        this.enroll = enroll;
        this.enrollNum = enrollNum;
        this.livingNum = livingNum;
        // Formats in the device's default time zone to minute precision, so 59999 ms past a minute
        // shows the same as 0 ms past it.
        this.time = time == null ? null : new SimpleDateFormat("yyyy/MM/dd HH:mm").format(time);
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryImg() {
        return categoryImg;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getLiving() {
        return living;
    }

    public Boolean getEnroll() {
        return enroll;
    }

    public Integer getEnrollNum() {
        return enrollNum;
    }

    public Integer getLivingNum() {
        return livingNum;
    }

    public String getTime() {
        return time;
    }
}
