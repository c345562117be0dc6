/*
 * Holds one parcel's tracking: carrier name and phone, order code, a state number and a list of
 * trace steps, each with a time text and a station text.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Tracking of one parcel. state: 2 on the way, 3 signed, 4 problem.
 */
public class LogisticsEntity {

    private String logisticCompanyName;
    private String orderCode;
    private String logisticCompanyPhone;
    /**
     * An int, so a missing state reads as 0, which is none of the three listed codes.
     */
    private int state;
    /**
     * Kept in the order received; nothing here sorts it.
     */
    private List<TracesBean> traces;

    public String getLogisticCompanyName() {
        return logisticCompanyName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getLogisticCompanyPhone() {
        return logisticCompanyPhone;
    }

    public int getState() {
        return state;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public static class TracesBean {

        private String acceptTime;
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }
    }
}
