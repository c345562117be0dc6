/*
 * Read-only detail of one order: its status, trade number, creation time, receiver and money
 * totals, plus its goods as OrderGoodsEntity rows. Boxed fields such as orderStatus and allPrice
 * are null when the reply omits them. createTime, a primitive long, falls to 0 instead.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * One order. createTime is epoch milliseconds.
 */
public class OrderDetailEntity {

    private Integer orderStatus;
    private String orderTradeNo;
    private long createTime;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private Double allPrice;
    private Double postage;
    private Double goldNum;
    /**
     * Null if the reply carries no goods list. Each entry is one good with its price, count and
     * spec values.
     */
    private List<OrderGoodsEntity> goodDetailDtoList;

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTradeNo() {
        return orderTradeNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public Double getAllPrice() {
        return allPrice;
    }

    public Double getPostage() {
        return postage;
    }

    public Double getGoldNum() {
        return goldNum;
    }

    public List<OrderGoodsEntity> getGoodDetailDtoList() {
        return goodDetailDtoList;
    }
}
