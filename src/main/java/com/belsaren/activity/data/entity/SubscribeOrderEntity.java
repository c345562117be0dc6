/*
 * Holds the flat values of one order: postage and price as doubles, a buy URL, a voucher id, a
 * gold limit, a year value and an annual id.
 */
package com.belsaren.activity.data.entity;

public class SubscribeOrderEntity {

    private double postage;
    private String buyUrl;
    /**
     * Int ids here and below default to 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int vouchersId;
    /**
     * Stored as given; nothing in this class caps or checks other values against it.
     */
    private int maxGold;
    private double price;
    private int year;
    private int annualId;

    public int getAnnualId() {
        return annualId;
    }

    public void setAnnualId(int annualId) {
        this.annualId = annualId;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getMaxGold() {
        return maxGold;
    }

    public void setMaxGold(int maxGold) {
        this.maxGold = maxGold;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public int getVouchersId() {
        return vouchersId;
    }

    public void setVouchersId(int vouchersId) {
        this.vouchersId = vouchersId;
    }
}
