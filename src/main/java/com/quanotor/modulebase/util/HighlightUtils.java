/*
 * Colours one character of a TextView's text with the app colour, used to mark the last asterisk.
 */
package com.quanotor.modulebase.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.quanotor.modulebase.R;

public class HighlightUtils {
    /**
     * 设置星号 颜色更改
     */
    public static void highlightAt(TextView tv, int index) {
        // Rebuilt from the plain string, so spans already on the text are not kept; index must lie
        // within the text or setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText().toString());
        //设置不同的字体颜色
        ssb.setSpan(new ForegroundColorSpan(Utils.getApp().getResources().getColor(R.color.app_color)),
                index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }
    public static void highlightLastStar(TextView tv) {
        // Null or empty text, or text without an asterisk, leaves the view unchanged; for "Name*"
        // the index is 4.
        String str = tv.getText().toString();
        if (TextUtils.isEmpty(str)) return;
        if (str.contains("*")) {
            int index = str.lastIndexOf("*");
            highlightAt(tv, index);
        }
    }
}
