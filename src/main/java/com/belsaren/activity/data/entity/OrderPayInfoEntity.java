package com.belsaren.activity.data.entity;

/**
 * A goods payment order: its id and the Alipay order string.
 */
public class OrderPayInfoEntity {

    private Long orderId;
    private String orderInfo;

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
