/*
 * Shows text labels in a ListView and draws chosen rows in app_color. In single-select mode (1)
 * the row at selectedIndex is colored; in a mode above 1, the rows whose positions are in
 * selectedPositions are colored.
 */
package com.quanotor.commission.share.module.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.commission.share.R;

import java.util.ArrayList;

public class TypeSelectAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private int gravity;
    /**selectedIndex一个（下标）*/
    private int selectedIndex = 0;
    /**
     * 1 means single choice and a value above 1 means multiple choice; 0 or less colors no row.
     */
    private int selectionMode = 1;
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public void setSelectedIndex(int selectedIndex) {
        // Does not refresh the rows by itself; the new highlight appears when the list next builds
        // its rows, for example when the popup is shown again.
        this.selectedIndex = selectedIndex;
    }

    public TypeSelectAdapter(Context context, String[] items, int gravity) {
        this(context, items, gravity, 1);
    }

    /**
     * @param items         标签
     * @param selectionMode 模式 单选 多选
     */
    public TypeSelectAdapter(Context context, String[] items, int gravity, int selectionMode) {
        this.context = context;
        this.items = items; // 需要显示的items
        this.gravity = gravity;
        this.selectionMode = selectionMode; // 1 为单选模式, > 1 为多选模式
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null or empty items give 0 rows.
        return (items != null && items.length > 0) ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, ignoring convertView, so a row that is not
        // selected always starts with the layout's default color.
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple, null);
        TextView text = (TextView) view.findViewById(R.id.tv_house_type);

        text.setText(items[position]);
        text.setGravity(gravity);

        if (selectionMode == 1) { // 单选模式
            if (selectedIndex == position) {
                text.setTextColor(context.getResources().getColor(R.color.app_color));
            }
        } else if (selectionMode > 1) { // 多选模式
            if (selectedPositions.size() > 0) {
                for (Integer sp : selectedPositions) {
                    // sp is unboxed here, so this compares values rather than Integer identity.
                    if (sp == position) {
                        text.setTextColor(context.getResources().getColor(R.color.app_color));
                    }
                }
            }
        }

        return view;
    }
}
