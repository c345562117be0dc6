/*
 * Holds a text field and a list of Street records, each naming a street with its own id and the id
 * of the district it belongs to.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Description:街道
 */
public class StreetEntity {

    private String ajaxInfo;

    private List<Street> ajaxObject;

    public String getAjaxInfo() {
        return ajaxInfo;
    }

    public void setAjaxInfo(String ajaxInfo) {
        this.ajaxInfo = ajaxInfo;
    }

    public List<Street> getAjaxObject() {
        return ajaxObject;
    }

    public void setAjaxObject(List<Street> ajaxObject) {
        this.ajaxObject = ajaxObject;
    }

    public static class Street {
        private int streetId;
        private String streetName;
        /**
         * Only the district's numeric id is kept, not a nested object, so matching a street to its
         * district is done by comparing this value.
         */
        private int districtId;

        public int getStreetId() {
            return streetId;
        }

        public void setStreetId(int streetId) {
            this.streetId = streetId;
        }

        public String getStreetName() {
            return streetName;
        }

        public void setStreetName(String streetName) {
            this.streetName = streetName;
        }

        public int getDistrictId() {
            return districtId;
        }

        public void setDistrictId(int districtId) {
            this.districtId = districtId;
        }
    }

}
