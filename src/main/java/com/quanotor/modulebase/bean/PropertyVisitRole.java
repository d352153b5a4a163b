/*
 * Holds the permission settings for electronic viewing as int codes, with two getters that turn
 * codes into display labels. The fields have package access, so code in the same package can
 * change them without going through the setters.
 */
package com.quanotor.modulebase.bean;

/**
 * 描述：   电子看房权限控制
 */
public class PropertyVisitRole {
    /**
     * 是否支持保护 0:否；
     *1：是；
     */
    int reportProtect;
    /**
     * 保护单位  0:天；1：时
     */
    int reportProtectType;
    /**
     * 提前报备时间 0:0天；1：24小时
     */
    int advanceReportTime;
    /**
     * 客户保护
     */
    int customProtect;
    /**
     * 是否支持短信通知
     * 0:否；1：是；
     */
    int totalReport;

    public int getReportProtect() {
        return reportProtect;
    }

    public void setReportProtect(int reportProtect) {
        this.reportProtect = reportProtect;
    }

    public int getReportProtectType() {
        return reportProtectType;
    }

    public String getReportProtectTypeText() {
        String reportProtectTypeText="";
        // Code 0 gives 天 (day) and 1 gives 小时 (hour); any other code returns the empty string.
        switch (reportProtectType) {
            case 0:
                reportProtectTypeText = "天";
                break;
            case 1:
                reportProtectTypeText = "小时";
                break;
        }
        return reportProtectTypeText;
    }

    public void setReportProtectType(int reportProtectType) {
        this.reportProtectType = reportProtectType;
    }

    /**
     * Raw code: per the field note, 0 means no advance time and 1 means 24 hours; no text getter
     * exists for it.
     */
    public int getAdvanceReportTime() {
        return advanceReportTime;
    }

    public void setAdvanceReportTime(int advanceReportTime) {
        this.advanceReportTime = advanceReportTime;
    }

    public int getCustomProtect() {
        return customProtect;
    }

    public void setCustomProtect(int customProtect) {
        this.customProtect = customProtect;
    }

    public int getTotalReport() {
        return totalReport;
    }

    public String getTotalReportText() {
        String totalReportText = "";
        // Code 0 gives 否 (no) and 1 gives 是 (yes); any other code gives the empty string.
        switch (totalReport) {
            case 0:
                totalReportText = "否";
                break;
            case 1:
                totalReportText = "是";
                break;
        }

        return totalReportText;
    }

    public void setTotalReport(int totalReport) {
        this.totalReport = totalReport;
    }
}
