/*
 * Built with setters rather than a constructor: a caller sets the house id, a channel type and a
 * list of customer entries, each filled field by field. The entry type has the same fields as
 * ResHistoryCustomer.ListBean minus its select flag, but the two are separate classes, so one
 * can't be passed where the other is expected.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ReqSaveCustomer implements Serializable {

    private String houseId;
    private int channelType;
    /**
     * Null until setSaleCustomerList is called; the setter stores the list it is given rather than
     * a copy, so later changes by the caller show up here.
     */
    private List<ListBean> saleCustomerList;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setSaleCustomerList(List<ListBean> saleCustomerList) {
        this.saleCustomerList = saleCustomerList;
    }

    /**
     * Only name, phone number and sex have getters; the other fields can be set from code but not
     * read back.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String phoneNumber;
        private String companyName;
        private String remark;
        /**
         * Unset int fields default to 0, so an entry filled without setReportType or setSex still
         * carries 0 for both.
         */
        private int reportType;
        private int sex;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
