/*
 * Binds filter menu rows, where the item type picks the text shown: 0 is the sale type, 1 the
 * building type, 2 the region name and 3 the price range. All four types share one row layout and
 * one text view. A selected row shows its text wrapped in an HTML font tag, so it renders in a
 * highlight colour.
 */
package com.quanotor.commission.share.module.home.propertylist;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.FilterBean;

import java.util.List;

public class FilterPopupListAdapter extends BaseMultiItemQuickAdapter<FilterBean, BaseViewHolder> {

    protected void bindFilterItem(BaseViewHolder helper, FilterBean item) {
        // Types outside 0 to 3 fall to the default branch and leave the text view as it was.
        switch (item.getItemType()) {
            case 0:
                TextView tvSaleType = helper.getView(R.id.tv_content_filter_menu_item);
                if (item.isSelected()) {
                    // Html.fromHtml turns the font tag into a coloured span; unselected rows get
                    // the plain text.
                    tvSaleType.setText(Html.fromHtml("<font color=#DD2534>" + item.getSaleType() + "</font>"));
                } else {
                    tvSaleType.setText(item.getSaleType());
                }
                break;
            case 1:
                TextView tvBuildingType = helper.getView(R.id.tv_content_filter_menu_item);
                if (item.isSelected()) {
                    tvBuildingType.setText(Html.fromHtml("<font color=#DD2534>" + item.getBuildingType() + "</font>"));
                } else {
                    tvBuildingType.setText(item.getBuildingType());
                }
                break;
            case 2:
                TextView tvRegionType = helper.getView(R.id.tv_content_filter_menu_item);
                if (item.isSelected()) {
                    tvRegionType.setText(Html.fromHtml("<font color=#DD2534>" + item.getRegionName() + "</font>"));
                } else {
                    tvRegionType.setText(item.getRegionName());
                }
                break;
            case 3:
                TextView tvPriceRangeType = helper.getView(R.id.tv_content_filter_menu_item);
                if (item.isSelected()) {
                    tvPriceRangeType.setText(Html.fromHtml("<font color=#DD2534>" + item.getPriceRange() + "</font>"));
                } else {
                    tvPriceRangeType.setText(item.getPriceRange());
                }
                break;
            default:
        }
    }


    public FilterPopupListAdapter(List<FilterBean> data) {
        super(data);
        // Each type must be registered before binding. Mapping every type to the same layout is
        // what lets bindFilterItem look up the same view id in each case.
        addItemType(0, R.layout.item_filter_menu);
        addItemType(1, R.layout.item_filter_menu);
        addItemType(2, R.layout.item_filter_menu);
        addItemType(3, R.layout.item_filter_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        bindFilterItem(helper, item);
    }
}
