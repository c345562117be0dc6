/*
 * One entry of the "my orders" reply: its id, status, type, totals and goods. GoodsBean serves two
 * roles. The server fills it as a good of the order. The order list also uses it, through its
 * setters, for head, foot and end rows that copy order-level values (id, type, money, postage)
 * onto a row. Only fields with setters can be filled that way. Good name, image, price and count
 * come only from parsing.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * One order of my orders (orderStaut is the status, as the server spells it).
 */
public class OrderEntity {

    private Long orderId;
    private Integer orderStaut;
    private Integer orderType;
    private Double allMoney;
    private Double postage;
    /**
     * Null when the reply has no goods key, so code that expands an order into rows must test it
     * first.
     */
    private List<GoodsBean> goods;

    public Long getOrderId() {
        return orderId;
    }

    public Integer getOrderStaut() {
        return orderStaut;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Double getAllMoney() {
        return allMoney;
    }

    public Double getPostage() {
        return postage;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A good of an order, or a row the order list builds: type 2 head, 1 good, 0 foot, 3 end.
     */
    public static class GoodsBean {

        /**
         * A primitive int. Unless the reply carries a type key, a parsed good reads 0, the foot
         * value, so row-building code has to set 1 on each good for it to count as a good row.
         */
        private int type;
        /**
         * Order-level values repeated on each row, so a head or foot row can show the order's id,
         * type, money and postage without a link back to its OrderEntity.
         */
        private Integer orderType;
        private Long orderId;
        private Double allMoney;
        private Double postage;
        private Integer mallGoodType;
        private String goodName;
        private String goodImg;
        private Double goodPrice;
        private Integer goodNum;
        private String goodType;
        private Integer goodId;
        private Integer goodTypeId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Integer getOrderType() {
            return orderType;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public Long getOrderId() {
            return orderId;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public Double getAllMoney() {
            return allMoney;
        }

        public void setAllMoney(Double allMoney) {
            this.allMoney = allMoney;
        }

        public Double getPostage() {
            return postage;
        }

        public void setPostage(Double postage) {
            this.postage = postage;
        }

        public Integer getMallGoodType() {
            return mallGoodType;
        }

        public void setMallGoodType(Integer mallGoodType) {
            this.mallGoodType = mallGoodType;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getGoodImg() {
            return goodImg;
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

        public Integer getGoodId() {
            return goodId;
        }

        public Integer getGoodTypeId() {
            return goodTypeId;
        }
    }
}
