/*
 * Binds rows of a filter popup list, where each row is a HouseTypeListFilterBean. The bean's item
 * type chooses which field supplies the label, and its selected flag chooses the text colour. All
 * four item types inflate the same row layout, so the rows differ only in where their text comes
 * from.
 */
package com.quanotor.commission.share.module.home.housetypelist;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.HouseTypeListFilterBean;
import com.quanotor.modulebase.util.FilterTextFormatter;

import java.util.List;

public class HouseTypeFilterPopupListAdapter extends BaseMultiItemQuickAdapter {


    public HouseTypeFilterPopupListAdapter(List data) {
        super(data);
        // Types 0 to 3 share one layout. Deal-type filters are built with type 0 and region
        // filters with type 1, and the price and area ranges use 2 and 3.
        addItemType(0, R.layout.item_filter_menu);
        addItemType(1, R.layout.item_filter_menu);
        addItemType(2, R.layout.item_filter_menu);
        addItemType(3, R.layout.item_filter_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFilterItem(helper, (HouseTypeListFilterBean) item);
    }

    protected void bindFilterItem(BaseViewHolder helper, HouseTypeListFilterBean filterBean) {
        TextView tv_item_filter_menu = helper.getView(R.id.tv_content_filter_menu_item);
        // The colour is set on every bind in both branches, so a recycled row never keeps the
        // highlight of an earlier selected item.
        if(filterBean.isSelected()) {
            tv_item_filter_menu.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
        } else {
            tv_item_filter_menu.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color_1));
        }
        // Types 2 and 3 format a range from the bean rather than showing a stored string. Any
        // other type leaves the text the view already shows.
        switch (filterBean.getItemType()) {
            case 0:
                tv_item_filter_menu.setText(filterBean.getSaleTypeContent());
                break;
            case 1:
                tv_item_filter_menu.setText(filterBean.getRegionContent());
                break;
            case 2:
                tv_item_filter_menu.setText(FilterTextFormatter.formatPriceRange(filterBean));
                break;
            case 3:
                tv_item_filter_menu.setText(FilterTextFormatter.formatAreaRange(filterBean));
                break;
        }

    }
}
