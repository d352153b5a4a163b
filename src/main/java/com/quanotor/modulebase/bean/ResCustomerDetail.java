/*
 * Holds one customer's report for a house: the main customer record, a rent or sale type, a
 * history of status records and the house's contacts. Every field is read-only, and each list may
 * be null when absent. The contacts entry repeats the fields of
 * ResHouseDetail.SaleHouseContactsListBean but is a separate class, so a value of one can't be
 * passed as the other.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResCustomerDetail implements Serializable {

    private SaleCustomerHouseBean saleCustomerHouse;
    /**
     * Sits outside the nested customer record, and as an int it reads 0 if the value was never
     * filled.
     */
    private int rentSaleType;
    private List<SaleCustomerHouseRecordBean> saleCustomerHouseRecord;
    private List<SaleHouseContactsListBean> saleHouseContactsList;

    public SaleCustomerHouseBean getSaleCustomerHouse() {
        return saleCustomerHouse;
    }

    public int getRentSaleType() {
        return rentSaleType;
    }

    public List<SaleCustomerHouseRecordBean> getSaleCustomerHouseRecord() {
        return saleCustomerHouseRecord;
    }

    public List<SaleHouseContactsListBean> getSaleHouseContactsList() {
        return saleHouseContactsList;
    }

    public static class SaleCustomerHouseBean implements Serializable {

        private String customerName;
        private String phoneNumber;
        private String customerCompanyName;
        private String reportRemark;
        private String houseTitle;
        /**
         * This status and each record's status are ints that read 0 when unfilled, so 0 can't be
         * told apart from a missing value.
         */
        private int status;

        public String getCustomerName() {
            return customerName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCustomerCompanyName() {
            return customerCompanyName;
        }

        public String getReportRemark() {
            return reportRemark;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class SaleCustomerHouseRecordBean implements Serializable {

        private int status;
        /**
         * No unit is fixed by this class; the value reads 0 when unfilled.
         */
        private long createTime;
        private String remark;

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }
    }

    public static class SaleHouseContactsListBean implements Serializable {

        private String personnelType;
        private String userName;
        /**
         * Phone and role are kept per contact, and roleType reads 0 when absent.
         */
        private String phone;
        private int roleType;

        public String getPersonnelType() {
            return personnelType;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public int getRoleType() {
            return roleType;
        }
    }
}
