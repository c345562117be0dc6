package com.belsaren.activity.data.entity;

/**
 * A province, city, district or street: its area code and name.
 */
public class AreaEntity {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
