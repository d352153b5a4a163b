/*
 * Holds a list of messages, each with content, a type, a timestamp and ids that link it to a house
 * and a customer record.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Messages: status 0 unread, 1 read.
 */
public class ResMessage implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private int status;
        private String content;
        private long createTime;
        /**
         * An int that reads 0 when unfilled; this class gives its values no meaning.
         */
        private int type;
        private String houseId;
        private String customerHouseId;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter in the entry, so a message's status can be changed in place after it was
         * filled, for example from 0 to 1.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getCustomerHouseId() {
            return customerHouseId;
        }
    }
}
