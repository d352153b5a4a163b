/*
 * Formats epoch milliseconds as a year-month-day string in the default time zone.
 */
package com.quanotor.modulebase.util;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;

public class DateFormatUtil {
    public static String formatDate(long millis) {
        return TimeUtils.millis2String(millis, new SimpleDateFormat("yyyy-MM-dd"));
    }
}
