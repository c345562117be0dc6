/*
 * Read-only unpaid order as UserRepository.getGoodInfoByOrder returns it: its goods, trade number,
 * total, closing time and receiver. closeTime is a primitive long, so a missing value reads 0, the
 * epoch, which lies long before now.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * An order waiting for payment. closeTime is epoch milliseconds; address is "a-b-...".
 */
public class UnPayOrderInfoEntity {

    private List<OrderGoodsEntity> list;
    private String orderTradeNo;
    private Double allMoney;
    private long closeTime;
    private String name;
    private String phone;
    private String address;

    public List<OrderGoodsEntity> getList() {
        return list;
    }

    public String getOrderTradeNo() {
        return orderTradeNo;
    }

    public Double getAllMoney() {
        return allMoney;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
