/*
 * Holds the answer for one activity's detail screen: a result code and a nested object with the
 * name, an identity flag, an optional discounted price, the entries so far and a content url.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Detail of one activity: {opResult, opResultObj}.
 */
public class ActivityDetailEntity {

    private int opResult;
    private OpResultObjBean opResultObj;

    public int getOpResult() {
        return opResult;
    }

    public OpResultObjBean getOpResultObj() {
        return opResultObj;
    }

    /**
     * personInfos are the people already entered for it.
     */
    public static class OpResultObjBean {

        private String activityName;
        private int isNeedIdentity;
        /**
         * Boxed, so it is null when the answer gives no value; check before unboxing.
         */
        private Integer discountPayMoney;
        /**
         * The element type is Object, so callers must cast or inspect each entry.
         */
        private List<Object> personInfos;
        private String contentUrl;

        public String getActivityName() {
            return activityName;
        }

        public int getIsNeedIdentity() {
            return isNeedIdentity;
        }

        public Integer getDiscountPayMoney() {
            return discountPayMoney;
        }

        public List<Object> getPersonInfos() {
            return personInfos;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
