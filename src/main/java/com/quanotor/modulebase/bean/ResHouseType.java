/*
 * Holds two paged results of the same shape, list and similarList, each with rows, a total row
 * count and the current page.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResHouseType implements Serializable {

    private ListBean list;
    private ListBean similarList;

    public ListBean getList() {
        return list;
    }

    public ListBean getSimilarList() {
        return similarList;
    }

    public static class ListBean implements Serializable {

        private List<HouseTypeListBean> list;
        /**
         * Each ListBean keeps its own count and page, so the two results can be at different
         * pages.
         */
        private int allRows;
        private int currentPage;

        public List<HouseTypeListBean> getList() {
            return list;
        }

        public int getAllRows() {
            return allRows;
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }
}
