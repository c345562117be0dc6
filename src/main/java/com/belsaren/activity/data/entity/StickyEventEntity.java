package com.belsaren.activity.data.entity;

/**
 * One row of StickyAdapter; sticky is the header text of the group the row belongs to.
 */
public class StickyEventEntity {

    public String name;
    public String gender;
    public String profession;
    public String sticky;
}
