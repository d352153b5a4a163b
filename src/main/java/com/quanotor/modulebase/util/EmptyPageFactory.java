/*
 * Inflates the empty_page layout and fills its two text views to show an empty-state page; the
 * two-argument form passes no message, so the secondary text is hidden.
 */
package com.quanotor.modulebase.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanotor.modulebase.R;

public class EmptyPageFactory {

    public static View createEmptyView(Context context, String content, String msg) {
        // No parent is given, so the caller must attach the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_page, null, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvMegs = (TextView) view.findViewById(R.id.tv_msg);
        // An empty message hides its view, and an empty content leaves the layout's own text in
        // place.
        tvMegs.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        tvMegs.setText(msg);
        return view;
    }

    public static View createEmptyView(Context context, String content) {
        return createEmptyView(context, content, null);
    }
}
