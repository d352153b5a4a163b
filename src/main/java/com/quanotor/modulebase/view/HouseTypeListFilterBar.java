/*
 * Builds a horizontal row of filter tabs from FilterItem entries, one inflated item_search_filter
 * view per entry, and reports taps with the entry's index to an OnItemClickListener. setItems must
 * run first: it fills itemViews, which setItemText, setArrowState and setDefaultColor look up by
 * that same index to change a tab's title, text color and right-hand arrow icon. The tab at index
 * 0 wraps its text and the rest share the remaining width equally.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.modulebase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表的筛选控件
 */

public class HouseTypeListFilterBar extends LinearLayout {

    // 用于记录Item，用于修改TextView状态
    private List<View> itemViews = new ArrayList<>();
    /**
     * Read at tap time, not when setItems runs, so it may be set before or after the items.
     */
    public OnItemClickListener itemClickListener;

    public HouseTypeListFilterBar(Context context) {
        super(context);
    }

    public HouseTypeListFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseTypeListFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HouseTypeListFilterBar setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Replaces all tabs; a null list throws NullPointerException before anything is cleared.
     */
    public HouseTypeListFilterBar setItems(List<FilterItem> items) {
        if (items == null)
            throw new NullPointerException();
        itemViews.clear();
        removeAllViews();
        for (final FilterItem item : items) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_filter, null);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            tvTitle.setText(item.title);
            // Inserts at item.index, so each index must be at most the number of views already
            // added: indexes 0, 1, 2 in order work, while a list whose first index is 1 throws
            // IndexOutOfBoundsException.
            itemViews.add(item.index, itemView);
            addView(itemView);

            // The view was inflated without a parent, so it gets LinearLayout params only once
            // addView has run; reading them earlier would give null.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Index 0 keeps its natural width; every other tab gets width 0 and weight 1, so with
            // three more tabs each takes a third of the space left.
            if (item.index != 0) {
                params.width = 0;
                params.weight = 1.0f;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, item.index);
                    }
                }
            });
        }
        return this;
    }

    /**
     * setColor true shows the text in content_text_color_1, false in app_color; either way the
     * arrow goes back to pointing down. An index outside itemViews throws rather than reaching the
     * null check.
     */
    public void setItemText(int index, String text, boolean setColor) {
        View itemView = itemViews.get(index);
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            if (setColor) {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_1));
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
            }
            tv.setText(text);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.list_downarrow);
            setDrawableLocation(drawable);
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 修改箭头图标的状态
     */
    public void setArrowState(int index, boolean isUp) {
        // Up also turns the text app_color; down changes only the icon and leaves the text color
        // as it was.
        View itemView = itemViews.get(index);
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            Drawable drawable;
            if (isUp) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.list_uparrow);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.list_downarrow);
            }
            setDrawableLocation(drawable);
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setDefaultColor(int index) {
        View itemView = itemViews.get(index);
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_1));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.list_downarrow);
            setDrawableLocation(drawable);
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; with the empty bounds of a fresh drawable the icon would not show.
     */
    private void setDrawableLocation(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }
    /**
     * index is both the position in itemViews and the value passed to onItemClick.
     */
    public static class FilterItem {
        private String title;
        private int index;

        public FilterItem(String title, int index) {
            this.title = title;
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }
}
