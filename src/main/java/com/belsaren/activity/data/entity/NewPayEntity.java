package com.belsaren.activity.data.entity;

/**
 * An activity payment order: its id and the Alipay order string.
 */
public class NewPayEntity {

    private Long orderId;
    private String orderInfo;

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
