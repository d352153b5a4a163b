/*
 * Lays out a row of filter tabs from FilterItem entries, keeping each tab view in a map keyed by
 * the entry's index while list position decides the layout: the first tab wraps its text and the
 * rest split the remaining width. Taps call the listener with the entry's index, and
 * setArrowState, setItemText and setDefaultColor restyle a tab's text color and arrow icon by that
 * index, doing nothing for an index that has no tab. setFilter must run before the restyling
 * methods can find any tab.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索列表的筛选控件
 */

public class ListFilterBar extends LinearLayout {
    /**
     * Keyed by FilterItem index, not list position; a duplicate index replaces the earlier entry,
     * leaving that earlier tab on screen but out of reach of the restyling methods.
     */
    private Map<Integer, View> itemViews = new HashMap<>();
    /**
     * Kept from the constructor and used for inflating layouts and resolving colors and drawables.
     */
    private Context context;
    private OnItemClickListener listener;

    public ListFilterBar(Context context) {
        super(context);
        this.context = context;
    }

    public ListFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ListFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Sets the same field as setOnItemClickListener; whichever runs last wins.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The items replace any earlier ones; a null list leaves the bar empty.
     */
    public void setFilter(List<FilterItem> itemList) {
        // Both the map and the child views are cleared so old indexes cannot reach removed views.
        itemViews.clear();
        removeAllViews();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                // 设置view
                final View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_filter, null);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
                final FilterItem item = itemList.get(i);
                tvTitle.setText(item.getTitle());
                itemViews.put(item.getIndex(), itemView);
                addView(itemView);

                // Params exist only after addView, because the view was inflated without a parent.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                // Layout follows list position i, so the first entry wraps even if its index is
                // not 0; e.g. indexes 5, 2, 7 give tab 5 its natural width and tabs 2 and 7 half
                // of the rest each.
                if (i == 0) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.weight = 1.0f;
                    params.width = 0;
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Reports the item's own index, captured per iteration, not the loop
                            // position.
                            listener.onItemClick(itemView, item.getIndex());
                        }
                    }
                });
            }
        }
    }

    /**
     * Up turns the text app_color and shows the up arrow; down swaps only the icon. Bounds are set
     * to the minimum size because setCompoundDrawables draws with the drawable's bounds.
     */
    public void setArrowState(int index, boolean isUp) {
        View itemView = itemViews.get(index);
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            Drawable drawable;
            if (isUp) {
                drawable = ContextCompat.getDrawable(context, R.drawable.list_uparrow);
                tv.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.list_downarrow);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * setColor true gives content_text_color_1, false gives app_color; the arrow is always reset
     * to point down.
     */
    public void setItemText(int index, String text, boolean setColor) {
        View itemView = itemViews.get(index);
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            if (setColor) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.content_text_color_1));
            } else {
                tv.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            }
            tv.setText(text);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.list_downarrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Returns a tab to content_text_color_1 with a down arrow, undoing the styling of
     * setArrowState(index, true).
     */
    public void setDefaultColor(int index) {
        View itemView = itemViews.get(index);
        if (itemView != null) {
            TextView tv = (TextView) itemView.findViewById(R.id.tv_title_search_filter_item);
            tv.setTextColor(ContextCompat.getColor(context, R.color.content_text_color_1));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.list_downarrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * index is the key in itemViews and the value passed to onItemClick.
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
