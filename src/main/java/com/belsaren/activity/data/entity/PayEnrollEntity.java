/*
 * Holds a result code and description together with a list of OpResultObjBean lines, each giving a
 * price id, a subscribe type, child and adult counts and a price sum. The list is stored and
 * returned by reference, so code that reads it sees later changes made to the list passed to the
 * setter.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Description:查看总的票价
 */
public class PayEnrollEntity {

    private int opResult;
    private String opResultDes;
    /**
     * Null until set; callers iterating it must check for null, while an empty list simply yields
     * no lines.
     */
    private List<OpResultObjBean> opResultObj;

    public int getOpResult() {
        return opResult;
    }

    public void setOpResult(int opResult) {
        this.opResult = opResult;
    }

    public String getOpResultDes() {
        return opResultDes;
    }

    public void setOpResultDes(String opResultDes) {
        this.opResultDes = opResultDes;
    }

    public List<OpResultObjBean> getOpResultObj() {
        return opResultObj;
    }

    public void setOpResultObj(List<OpResultObjBean> opResultObj) {
        this.opResultObj = opResultObj;
    }

    public static class OpResultObjBean {

        private int activityPriceId;
        private String subscribeType;
        private int childNum;
        private int adultNum;
        /**
         * Stored as given; nothing here derives it from the child and adult counts above.
         */
        private double priceSum;

        public int getActivityPriceId() {
            return activityPriceId;
        }

        public void setActivityPriceId(int activityPriceId) {
            this.activityPriceId = activityPriceId;
        }

        public String getSubscribeType() {
            return subscribeType;
        }

        public void setSubscribeType(String subscribeType) {
            this.subscribeType = subscribeType;
        }

        public int getChildNum() {
            return childNum;
        }

        public void setChildNum(int childNum) {
            this.childNum = childNum;
        }

        public int getAdultNum() {
            return adultNum;
        }

        public void setAdultNum(int adultNum) {
            this.adultNum = adultNum;
        }

        public double getPriceSum() {
            return priceSum;
        }

        public void setPriceSum(double priceSum) {
            this.priceSum = priceSum;
        }
    }
}
