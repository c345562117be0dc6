/*
 * Holds one cart row: the row id, the good and spec ids, quantity, price, image, title and the two
 * spec levels. It has getters only; every field is boxed or a String.
 */
package com.belsaren.activity.data.entity;

/**
 * One row of the shopping cart.
 */
public class GoodCartEntity {

    /**
     * goodCartId names the row; goodId and goodTypeId name the good and its spec.
     */
    private Integer goodCartId;
    private Integer goodId;
    private Integer goodTypeId;
    private Integer goodNum;
    private Double price;
    private String goodImg;
    private String goodTitle;
    private String goodTypeMain;
    private String goodTypeSub;

    public Integer getGoodCartId() {
        return goodCartId;
    }

    public Integer getGoodId() {
        return goodId;
    }

    public Integer getGoodTypeId() {
        return goodTypeId;
    }

    public Integer getGoodNum() {
        return goodNum;
    }

    public Double getPrice() {
        return price;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public String getGoodTypeMain() {
        return goodTypeMain;
    }

    public String getGoodTypeSub() {
        return goodTypeSub;
    }
}
