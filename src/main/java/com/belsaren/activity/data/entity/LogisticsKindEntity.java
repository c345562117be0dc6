/*
 * Holds one parcel of an order: carrier, tracking number and goods. GoodsBean carries both row
 * kinds of one list and has setters for type, image, carrier, number and spec text, so a parcel
 * row can be built from a new GoodsBean. Name, price and quantity have no setters, so such a built
 * row leaves them null.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * One parcel of an order.
 */
public class LogisticsKindEntity {

    private String logisticsCompany;
    private String logisticsNumber;
    private List<GoodsBean> goods;

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A good of the parcel (type 1), or the parcel row the list builds (type 0).
     */
    public static class GoodsBean {

        /**
         * Defaults to 0, so a new GoodsBean counts as a parcel row until setType(1) is called.
         */
        private int type;
        private String goodImg;
        /**
         * Repeats the parcel-level fields, so a single row can carry the carrier and number
         * itself.
         */
        private String logisticsCompany;
        private String logisticsNumber;
        private String goodName;
        /**
         * Boxed and null on built parcel rows, so check price and quantity before unboxing.
         */
        private Double goodPrice;
        private Integer goodNum;
        private String goodType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoodImg() {
            return goodImg;
        }

        public void setGoodImg(String goodImg) {
            this.goodImg = goodImg;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public void setLogisticsCompany(String logisticsCompany) {
            this.logisticsCompany = logisticsCompany;
        }

        public String getLogisticsNumber() {
            return logisticsNumber;
        }

        public void setLogisticsNumber(String logisticsNumber) {
            this.logisticsNumber = logisticsNumber;
        }

        public String getGoodName() {
            return goodName;
        }

        public Double getGoodPrice() {
            return goodPrice;
        }

        public Integer getGoodNum() {
            return goodNum;
        }

        public String getGoodType() {
            return goodType;
        }

        public void setGoodType(String goodType) {
            this.goodType = goodType;
        }
    }
}
