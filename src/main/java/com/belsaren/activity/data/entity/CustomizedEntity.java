/*
 * Holds what the customised-book order form shows: the good's image and name, the user's real name
 * and order string, the spec choices with prices, and the cover images to pick from. Only the
 * cover selection can change after building, through setCheck.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * The order form of a customised book.
 */
public class CustomizedEntity {

    private String goodImg;
    private String goodName;
    private String userRealName;
    private String userReporterOrder;
    private List<GoodTypeListBean> goodTypeList;
    private List<CoverImgsBean> coverImgs;

    public String getGoodImg() {
        return goodImg;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserReporterOrder() {
        return userReporterOrder;
    }

    public List<GoodTypeListBean> getGoodTypeList() {
        return goodTypeList;
    }

    public List<CoverImgsBean> getCoverImgs() {
        return coverImgs;
    }

    /**
     * goodTypeNum is "min,max".
     */
    public static class GoodTypeListBean {

        private String goodTypeName;
        /**
         * Must be split at the comma and each side parsed; e.g. "1,5" gives a minimum of 1 and a
         * maximum of 5.
         */
        private String goodTypeNum;
        /**
         * Boxed, so a spec with no price gives null.
         */
        private Double price;
        private Integer goodTypeId;

        public String getGoodTypeName() {
            return goodTypeName;
        }

        public String getGoodTypeNum() {
            return goodTypeNum;
        }

        public Double getPrice() {
            return price;
        }

        public Integer getGoodTypeId() {
            return goodTypeId;
        }
    }

    /**
     * check is the client-side selection.
     */
    public static class CoverImgsBean {

        private String coverImg;
        private Integer coverImgId;
        /**
         * A primitive, so every cover starts unchecked until setCheck(true) is called.
         */
        private boolean check;

        public String getCoverImg() {
            return coverImg;
        }

        public Integer getCoverImgId() {
            return coverImgId;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
