/*
 * Holds a list of announcements from a response. With no setters or constructor arguments, the
 * fields can only be filled by serialization or reflection.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResAnnouncement implements Serializable {

    /**
     * Null when absent, so callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String type;
        private String title;
        private String content;
        private String officeName;
        private String issuer;
        /**
         * A plain long with no unit fixed by this class; it reads 0 when never filled.
         */
        private long createTime;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOfficeName() {
            return officeName;
        }

        public String getIssuer() {
            return issuer;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
