/*
 * Binds property detail rows of three kinds to their layouts: a unit card, a selling-point text
 * and a key/value info line. The layout is chosen from each PropertyDetail's item type. The
 * constructor registers the layout for each type, and convert delegates to bindItem, which
 * switches on the holder's view type and fills the views from the item.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.PropertyDetail;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.NumberFormatUtil;

import java.util.List;

public class PropertyDetailAdapter extends BaseMultiItemQuickAdapter<PropertyDetail, BaseViewHolder> {
    public PropertyDetailAdapter(List<PropertyDetail> data) {
        super(data);
        addItemType(PropertyDetail.PROPERTY_DETAIL_PROPERTY_UNIT, R.layout.item_property_unit);
        addItemType(PropertyDetail.PROPERTY_DETAIL_SELLING_POINT, R.layout.item_property_selling_point);
        addItemType(PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION, R.layout.item_property_infomation);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyDetail item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, PropertyDetail item) {
        switch (helper.getItemViewType()) {
            case PropertyDetail.PROPERTY_DETAIL_PROPERTY_UNIT:
                ResHouseDetail.SaleHouseModelAppListBean unit = item.getUnit();
                View parent = helper.getView(R.id.ll_parent);
                TextView tvHouseType = (TextView) helper.getView(R.id.tv_house_type);
                // Rows are reused, so both branches set the background and the visibility of the
                // type label. A null unit leaves an empty card with no background and no type
                // label.
                if (unit != null) {
                    parent.setBackgroundResource(R.drawable.bg_white_corner_2);
                    tvHouseType.setVisibility(View.VISIBLE);
                    tvHouseType.setText(unit.getHouseTypeText());
                    helper.setText(R.id.tv_title, unit.getName());
                    //正常
                    if (!TextUtils.equals(unit.getPrice(), "0")
                            && !TextUtils.equals(unit.getPrice(), "0.0")
                            && !TextUtils.equals(unit.getPrice(), "0.00")) {
                        // Only the exact strings "0", "0.0" and "0.00" count as a zero price, so
                        // "0.000" or "00" still reaches this branch and is shown as a number.
                        // rentSaleType 0 shows a per-period unit: per square metre per month, or
                        // per mu per year when houseType is 2. rentSaleType 1 shows a unit without
                        // a period: per square metre, or ten-thousand yuan per mu.
                        if (unit.getRentSaleType() == 0) {
                            helper.setText(R.id.tv_price, NumberFormatUtil.trimTrailingZeros(unit.getPrice()));
                            helper.setText(R.id.tv_unit, unit.getHouseType() == 2 ? "元/亩/年" : "元/㎡·月");
                        } else if (unit.getRentSaleType() == 1) {
                            helper.setText(R.id.tv_price, NumberFormatUtil.trimTrailingZeros(unit.getPrice()));
                            helper.setText(R.id.tv_unit, unit.getHouseType() == 2 ? "万元/亩" : "元/㎡");
                        }
                    } else {
                        //价格为0
                        helper.setText(R.id.tv_price, "面议");
                        // A zero price shows the negotiable text 面议 with an empty unit.
                        helper.setText(R.id.tv_unit, "");
                    }
                    // A non-empty area gets the square-metre suffix, so "120" becomes "120㎡". An
                    // empty or null area shows the no-data text 暂无数据.
                    helper.setText(R.id.tv_area, TextUtils.isEmpty(unit.getArea()) ? "暂无数据" : unit.getArea() + "㎡");
                    ImageView ivImage = (ImageView) helper.getView(R.id.iv_image);
                    // The workshop icon is the default. houseType 0 switches to the
                    // office-building icon and houseType 2 to the land icon, and the chosen icon
                    // is the placeholder while houseImg loads.
                    int img = R.drawable.itemlistpage_occupancychart_workshop_icon;
                    if (unit.getHouseType() == 0) {
                        img = R.drawable.itemlistpage_occupancychart_officebuilding_icon;
                    } else if (unit.getHouseType() == 2) {
                        img = R.drawable.itemlistpage_occupancychart_land_icon;
                    }
                    ImageLoader.loadImageWithPlaceholder(mContext, unit.getHouseImg(), ivImage, img);
                } else {
                    parent.setBackgroundResource(0);
                    tvHouseType.setVisibility(View.GONE);
                }

                return;
            case PropertyDetail.PROPERTY_DETAIL_SELLING_POINT:
                helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getHouseSelling()) ? "暂无数据" : item.getHouseSelling());
                return;
            case PropertyDetail.PROPERTY_DETAIL_PROPERTY_INFOMATION:
                helper.setText(R.id.tv_key, item.getKey());
                // The value falls back to the no-data text only when the key is non-empty and the
                // value is empty. For example, key "Floor" with value "" shows 暂无数据, while an
                // empty key with an empty value shows an empty value.
                helper.setText(R.id.tv_value, TextUtils.isEmpty(item.getKey()) || !TextUtils.isEmpty(item.getValue()) ? item.getValue() : "暂无数据");
        }
    }
}
