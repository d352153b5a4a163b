/*
 * Lists customers from earlier reports, with a select flag for marking entries. Only id, name and
 * select can be changed after filling; the rest are read-only.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResHistoryCustomer implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String phoneNumber;
        private String companyName;
        private String remark;
        /**
         * Same field names and types as ReqSaveCustomer.ListBean, so an entry's values can be
         * carried over one setter at a time.
         */
        private int reportType;
        private int sex;
        /**
         * Not transient, so Java serialization writes and restores the flag with the rest of the
         * entry; it starts as false.
         */
        private boolean select;

        public String getId() {
            return id;
        }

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

        public String getCompanyName() {
            return companyName;
        }

        public String getRemark() {
            return remark;
        }

        public int getReportType() {
            return reportType;
        }

        public int getSex() {
            return sex;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
