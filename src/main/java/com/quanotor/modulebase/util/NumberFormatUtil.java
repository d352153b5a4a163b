/*
 * Removes trailing decimal zeros and a bare point: "12.500" becomes "12.5", "3.00" becomes "3",
 * and "100" stays the same.
 */
package com.quanotor.modulebase.util;

public class NumberFormatUtil {

    public static String trimTrailingZeros(String number) {
        if (number.indexOf(".") > 0) {
            //去掉多余的0
            number = number.replaceAll("0+?$", "");
            //若是小数点后面全是0，则把该位一并去掉。
            number = number.replaceAll("[.]$", "");
        }
        return number;
    }
}
