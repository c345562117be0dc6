/*
 * Holds one good in a chosen spec: spec id, image, name, the two spec levels, price, postage, a
 * gold limit and the good type. Every field is boxed, so each may be null.
 */
package com.belsaren.activity.data.entity;

/**
 * A good in the chosen spec, as the order confirmation shows it.
 */
public class GoodByTypeEntity {

    private Integer goodTypeId;
    private String goodImg;
    private String goodName;
    private String goodTypeMain;
    private String goodTypeSub;
    /**
     * Price and postage are separate Doubles; a total must add them after null checks.
     */
    private Double goodPrice;
    private Double postage;
    private Integer maxGold;
    private Integer mallGoodType;

    public Integer getGoodTypeId() {
        return goodTypeId;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodTypeMain() {
        return goodTypeMain;
    }

    public String getGoodTypeSub() {
        return goodTypeSub;
    }

    public Double getGoodPrice() {
        return goodPrice;
    }

    public Double getPostage() {
        return postage;
    }

    public Integer getMaxGold() {
        return maxGold;
    }

    public Integer getMallGoodType() {
        return mallGoodType;
    }
}
