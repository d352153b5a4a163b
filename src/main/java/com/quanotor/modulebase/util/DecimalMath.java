/*
 * String-in, string-out decimal arithmetic on BigDecimal, so results carry no binary
 * floating-point error; inputs that are not valid decimal strings throw NumberFormatException.
 */
package com.quanotor.modulebase.util;

import java.math.BigDecimal;

public class DecimalMath {

    public static String multiply(String sValue1, String sValue2) {
        BigDecimal value1 = new BigDecimal(sValue1);
        BigDecimal value2 = new BigDecimal(sValue2);
        // The product is exact and its scale is the sum of the input scales, e.g. "1.5" times
        // "2.25" gives "3.375".
        BigDecimal result = value1.multiply(value2);
        return result.toString();
    }

    public static String setScale(String sValue, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal value = new BigDecimal(sValue);
        // Rounding is half up, so "2.345" at scale 2 gives "2.35".
        BigDecimal result = value.divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP);
        return result.toString();
    }

    public static String divideAndSetScale(String sValue1, int mScale, int divisor) {
        if (mScale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal value1=new BigDecimal(sValue1);
        // A divisor of zero or less skips the division and only rescales. For example, "10", 2, 3
        // gives "3.33", and "10", 2, 0 gives "10.00".
        if(divisor>0){
            value1=value1.divide(new BigDecimal(divisor), mScale, BigDecimal.ROUND_HALF_UP);
        }
        BigDecimal result=value1.divide(BigDecimal.ONE, mScale, BigDecimal.ROUND_HALF_UP);
        return result.toString();
    }
}
