/*
 * Holds a list of notices; each Notice turns its type code into a display label by looking it up
 * in the noticeType dictionary kept in preferences.
 */
package com.quanotor.modulebase.bean;

import android.text.TextUtils;

import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.List;

public class PropertyNotice {

    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    public static class Notice {

        private String title;
        private String type;

        public Notice(String title, String type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The label of type in the stored noticeType dictionary, or an empty string when it has
         * none.
         */
        public String getTypeText() {
            // Reads and parses the stored dictionary on every call, so each row shown costs one
            // parse; TextUtils.equals treats two nulls as equal, so a null type matches a null
            // dictionary value.
            for (ResDict dict : JsonListUtil.parseList(PrefsHelper.getNoticeType(), ResDict.class)) {
                if (TextUtils.equals(dict.getValue(), type)) {
                    return dict.getLabel();
                }
            }
            return "";
        }
    }
}
