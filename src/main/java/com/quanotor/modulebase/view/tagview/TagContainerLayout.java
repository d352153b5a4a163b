/*
 * Builds one TextView per tag, with a rounded, bordered background, and places the tags in rows.
 * onMeasure and onLayout apply the same wrapping rule, with spacing between tags and between rows.
 * A tag starts a new row only when it would overflow a row that already holds something, so a tag
 * wider than the row sits alone on its own row. Children are added with default wrap-content
 * parameters.
 */
package com.quanotor.modulebase.view.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out text tags left to right, wrapping to a new row when one is full.
 */
public class TagContainerLayout extends ViewGroup {
    /**
     * The gap between tags in a row and between rows: 5 dp, truncated to whole pixels.
     */
    private final int spacing;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(5);
    }

    /**
     * Replaces the tags. colors.get(i) is {background, border, text colour} of tag i, so it needs
     * at least as many entries as tags.
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            int[] color = colors.get(i);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color[0]);
            // The border is 1 px wide whatever the screen density.
            background.setStroke(1, color[1]);
            background.setCornerRadius(dp(2));
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(color[2]);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag.setBackground(background);
            tag.setPadding(dp(5), dp(2), dp(5), dp(2));
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width nothing wraps, and all the tags are measured as a single row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // For example, with a maxWidth of 100, tags 40 px wide and spacing 5: the first two
            // end at x = 90, then 90 + 40 > 100, so the third starts a new row at y = rowHeight +
            // 5.
            if (x > 0 && bounded && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // The spacing added after the last tag is taken off again, so the width is the widest
            // row's content.
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The total height is all the earlier rows, each followed by spacing, plus the last row
        // and the vertical padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned, which can differ from what onMeasure asked for, so
        // rows are decided again here.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same rule as in onMeasure, but counted from the left padding: only a row that
            // already holds a tag can wrap.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float value) {
        // Converts dp to px for the current screen density; the cast truncates, so 5 dp at density
        // 1.5 gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
