/*
 * Holds the shop front: one banner image url and the list of items. Each item has a name,
 * description, price and image, plus a type that decides which id field identifies it.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * The shop front: a banner and the goods.
 */
public class CompositionEntity {

    private String imgUrl;
    private List<ListBean> list;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * mallGoodType 1 is an activity (id), 2 a good (goodId).
     */
    public static class ListBean {

        private String goodName;
        private String goodDesc;
        /**
         * A primitive double, so a missing price reads as 0.0; the other number fields are boxed
         * and may be null.
         */
        private double goodPrice;
        private String goodImg;
        private Integer mallGoodType;
        /**
         * Filled for mallGoodType 1; for type 2 goodId is read instead, so callers check the type
         * before choosing an id.
         */
        private Integer id;
        private Integer onlyReport;
        private Integer goodId;

        public String getGoodName() {
            return goodName;
        }

        public String getGoodDesc() {
            return goodDesc;
        }

        public double getGoodPrice() {
            return goodPrice;
        }

        public String getGoodImg() {
            return goodImg;
        }

        public Integer getMallGoodType() {
            return mallGoodType;
        }

        public Integer getId() {
            return id;
        }

        public Integer getOnlyReport() {
            return onlyReport;
        }

        public Integer getGoodId() {
            return goodId;
        }
    }
}
