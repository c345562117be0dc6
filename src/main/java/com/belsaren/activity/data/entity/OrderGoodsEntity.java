/*
 * Read-only line of an order, used in order-detail and unpaid-order replies: the good's name,
 * image, unit price, count and two spec values. Boxed number fields stay null when the reply omits
 * them, so callers must test them before unboxing.
 */
package com.belsaren.activity.data.entity;

/**
 * A good of an order.
 */
public class OrderGoodsEntity {

    private String goodImg;
    private Integer mallGoodType;
    private String valueMain;
    private String valueSub;
    private String goodName;
    private Double goodPrice;
    private Integer goodNum;

    public String getGoodImg() {
        return goodImg;
    }

    public Integer getMallGoodType() {
        return mallGoodType;
    }

    public String getValueMain() {
        return valueMain;
    }

    public String getValueSub() {
        return valueSub;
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
}
