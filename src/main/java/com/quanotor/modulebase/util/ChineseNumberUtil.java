/*
 * Converts an int to Chinese numerals by recursing on the ten-thousands and looping over the
 * digits of any part below ten thousand.
 */
package com.quanotor.modulebase.util;

/**
 * Writes numbers in Chinese numerals.
 */
public class ChineseNumberUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * For a number from 0 up: 1 gives "一", 10 "十", 12 "十二", 105 "一百零五", 10001 "一万零一".
     */
    public static String format(int number) {
        // Splits off the part below 10000. For 20000 that part is 0, giving just "二万". For 11234
        // it is at least 1000, so no "零" is needed, giving "一万一千二百三十四".
        if (number >= 10000) {
            int low = number % 10000;
            // After "零", 10 to 19 keep their "一": 10010 is "一万零一十".
            String lead = low >= 1000 ? "" : DIGITS[0] + (low >= 10 && low < 20 ? DIGITS[1] : "");
            return format(number / 10000) + "万" + (low == 0 ? "" : lead + format(low));
        }
        if (number == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(number);
        StringBuilder result = new StringBuilder();
        // Records skipped zeros. One "零" is written only before the next non-zero digit, so
        // trailing zeros add nothing (1000 gives "一千") and 1005 gets a single "零".
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            // The digit's place value: in 105 the 1 has unit 2, which is "百".
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                result.append(DIGITS[0]);
                zero = false;
            }
            // 10 to 19 are read "十", "十一"..., not "一十".
            if (!(digit == 1 && unit == 1 && i == 0)) {
                result.append(DIGITS[digit]);
            }
            result.append(UNITS[unit]);
        }
        return result.toString();
    }
}
