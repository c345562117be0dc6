/*
 * Wraps the grade list returned by SchoolService.getGradeInfo; each grade has an int id and a
 * name.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * Grades: {ajaxInfo, ajaxObject:[Grade]}.
 */
public class GradeEntity {

    private List<Grade> ajaxObject;

    public List<Grade> getAjaxObject() {
        return ajaxObject;
    }

    public static class Grade {

        /**
         * An int, so a missing id reads as 0.
         */
        private int gradeId;
        private String gradeName;

        public int getGradeId() {
            return gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
