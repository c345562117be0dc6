/*
 * Wraps the gold and silver records as a list; each entry holds a single content string.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Gold and silver records: {ajaxInfo, ajaxObject:[Fortune]}.
 */
public class FortuneEntity {

    private List<Fortune> ajaxObject;

    public List<Fortune> getAjaxObject() {
        return ajaxObject;
    }

    public static class Fortune {

        /**
         * The only field of a record.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
