/*
 * Holds a good's detail header: image, title, number sold, postage, a price text and a minimum
 * quantity, each of which may be null.
 */
package com.belsaren.activity.data.entity;

public class GoodDetailEntity {

    private String img;
    private String title;
    private Integer salesNum;
    private Double postage;
    /**
     * A String, so the price arrives as text, not as a number.
     */
    private String priceDesc;
    private Integer minNum;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSalesNum() {
        return salesNum;
    }

    public Double getPostage() {
        return postage;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public Integer getMinNum() {
        return minNum;
    }
}
