/*
 * One page of customer report rows, with a total row count and the number of the page the rows
 * belong to.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResCustomerPropertyList implements Serializable {

    private List<ListBean> list;
    /**
     * Kept apart from the list, so its value is not tied to list.size().
     */
    private int allRows;
    private int pageNum;

    public List<ListBean> getList() {
        return list;
    }

    public int getAllRows() {
        return allRows;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {

        /**
         * A long id, while most other list beans in this package keep ids as Strings.
         */
        private long id;
        private String customerName;
        private String phoneNumber;
        private String houseTitle;
        /**
         * No unit is fixed by this class; the value reads 0 when unfilled.
         */
        private long houseReportTime;
        private int status;

        public long getId() {
            return id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public long getHouseReportTime() {
            return houseReportTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
