/*
 * Wraps the district list returned by SchoolService.getDistrictInfo; each district has an int id
 * and a name.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Districts: {ajaxInfo, ajaxObject:[District]}.
 */
public class DistrictEntity {

    private List<District> ajaxObject;

    public List<District> getAjaxObject() {
        return ajaxObject;
    }

    public static class District {

        /**
         * The value passed as DistrictId to SchoolService.getStreetInfo.
         */
        private int districtId;
        private String districtName;

        public int getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }
    }
}
