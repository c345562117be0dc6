/*
 * Read-only school list: each School carries its id, name, keyword, logo and url. With no setters,
 * values come only from parsing. schoolId, an int, reads 0 when its key is absent.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Schools: {ajaxInfo, ajaxObject:[School]}.
 */
public class SchoolEntity {

    private List<School> ajaxObject;

    public List<School> getAjaxObject() {
        return ajaxObject;
    }

    public static class School {

        private int schoolId;
        private String schoolName;
        private String keyWord;
        private String schoolLogo;
        private String url;

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getSchoolLogo() {
            return schoolLogo;
        }

        public String getUrl() {
            return url;
        }
    }
}
