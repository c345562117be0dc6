/*
 * Holds the user tab's menu as a result code and a list of cells. Each cell has a type, an icon
 * string, a title and a target activity string.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * The menu cells of the user tab: {opResult, cell:[Cell]}.
 */
public class CellEntity {

    private int opResult;
    private List<Cell> cell;

    public int getOpResult() {
        return opResult;
    }

    public List<Cell> getCell() {
        return cell;
    }

    /**
     * cellIcon is a resource id in text or an image url.
     */
    public static class Cell {

        /**
         * Type, icon and title have setters and can be overwritten after building; cellActivity is
         * read-only.
         */
        private int cellType;
        private String cellIcon;
        private String cellTitle;
        private String cellActivity;

        public int getCellType() {
            return cellType;
        }

        public void setCellType(int cellType) {
            this.cellType = cellType;
        }

        public String getCellIcon() {
            return cellIcon;
        }

        public void setCellIcon(String cellIcon) {
            this.cellIcon = cellIcon;
        }

        public String getCellTitle() {
            return cellTitle;
        }

        public void setCellTitle(String cellTitle) {
            this.cellTitle = cellTitle;
        }

        public String getCellActivity() {
            return cellActivity;
        }
    }
}
