/*
 * Binds the house listing rows and the divider row that the presenter inserts between real and
 * similar listings. A listing's title, price unit, match hint, second info line and placeholder
 * image depend on the property type given at construction. The price unit also depends on the deal
 * mode set later through setDealMode. Because views are recycled, each branch sets every field it
 * controls.
 */
package com.quanotor.commission.share.module.home.housetypelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.util.CommissionTextFormatter;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.List;

public class HouseTypeListAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Fixed for the adapter's lifetime. The value 0 turns on the match hint and traffic line, and
     * 2 switches the area and price to land units.
     */
    private int propertyType;
    /**
     * Starts at 0, which buildPriceText treats as rental, until setDealMode is called. Any
     * non-zero value is priced as a sale.
     */
    private int dealMode;

    public HouseTypeListAdapter(List<HouseTypeListBean> data, int propertyType) {
        super(data);
        this.propertyType = propertyType;
        addItemType(0, R.layout.item_house_type_list);
        // Type -1 is the divider that HouseTypeListPresenterImpl adds before the first page of
        // similar listings.
        addItemType(-1, R.layout.item_house_type_divider);
    }

    public void setDealMode(int dealMode) {
        this.dealMode = dealMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHouseTypeItem(helper, (HouseTypeListBean) item);
    }

    protected void bindHouseTypeItem(BaseViewHolder helper, HouseTypeListBean typeListBean) {
        // Registered for every row, including dividers, before the type is checked.
        helper.addOnClickListener(R.id.tv_match_info_house_type_item);
        // Only type 0 is filled in. Dividers fall to default and show their layout as inflated.
        switch (typeListBean.getType()) {
            case 0:
                helper.setText(R.id.tv_title_house_type_item, buildAreaText(typeListBean));//房源类型，不同业态下面积不同
                helper.setText(R.id.tv_price_house_type_item, buildPriceText(typeListBean));//房源价格，单位因业态和成交方式不同

                View ll_commission_info = helper.getView(R.id.ll_commission_info_house_type_item);
                // Commission details are shown only to logged-in users. Otherwise the whole block
                // is hidden.
                if (PrefsHelper.isLogin()) {//登陆才显示
                    ll_commission_info.setVisibility(View.VISIBLE);
                    //房源佣金内容
                    helper.setText(R.id.tv_content_commission_property_list_item, CommissionTextFormatter.formatCommissions(typeListBean.getSaleCommissionType()));
                } else {
                    ll_commission_info.setVisibility(View.GONE);
                }
                //判断如果是写字楼，显示匹配info
                if (propertyType == 0) {
                    //如果有相似房源显示相似房源信息
                    if (typeListBean.getSimilarNumber() > 0) {
                        // For example, a similar number of 3 shows "3套房源匹配".
                        helper.setText(R.id.tv_match_info_house_type_item, typeListBean.getSimilarNumber() + "套房源匹配");
                        helper.setVisible(R.id.tv_match_info_house_type_item, true);
                    } else {
                        // Clearing and hiding is needed because a recycled row may still carry
                        // another listing's hint.
                        helper.setText(R.id.tv_match_info_house_type_item, "");
                        helper.setVisible(R.id.tv_match_info_house_type_item, false);
                    }
                    //房源楼盘标题
                    helper.setText(R.id.tv_line_1_house_type_item, typeListBean.getSaleHouse().getHouseTitle());
                    //交通信息
                    helper.setText(R.id.tv_line_2_house_type_item, typeListBean.getSaleHouse().getTrafficSimple());
                } else {
                    // Only property type 0 shows the match hint, so every other type always hides
                    // it.
                    helper.setText(R.id.tv_match_info_house_type_item, "");
                    helper.setVisible(R.id.tv_match_info_house_type_item, false);
                    //房源楼盘标题
                    helper.setText(R.id.tv_line_1_house_type_item, typeListBean.getSaleHouse().getHouseTitle());
                    //城市区域
                    helper.setText(R.id.tv_line_2_house_type_item, typeListBean.getSaleHouse().getCityName() + typeListBean.getSaleHouse().getAreaName());
                }

                //加载房源图片
                if (!TextUtils.isEmpty(typeListBean.getHouseImg()) && typeListBean.getHouseImg() != null) {
                    // A remote image is loaded when a URL exists. Otherwise a placeholder is
                    // chosen by property type, and types outside 0 to 3 keep whatever image the
                    // view already holds.
                    ImageLoader.loadImage(mContext, typeListBean.getHouseImg(), (ImageView) helper.getView(R.id.iv_pic_house_type_item));
                } else {
                    switch (propertyType) {
                        case 0:
                            helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_officebuilding_icon);
                            break;
                        case 1:
                        case 3:
                            helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_workshop_icon);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_land_icon);
                            break;
                    }
                }
                break;
            default:
                break;

        }

    }

    /**
     * Builds the title from the property type. For example, type 0 with decorate 2 and area 120
     * gives "精装·120㎡". Type 2 with 50 transfer years and area 30 gives "50年·30亩". Any other type
     * gives an empty string.
     */
    private String buildAreaText(HouseTypeListBean houseTypeListBean) {
        StringBuilder stringBuilder = new StringBuilder();
        switch (propertyType) {
            case 0:
                switch (houseTypeListBean.getDecorate()) {
                    case 0:
                        stringBuilder.append("毛坯").append("·");
                        break;
                    case 1:
                        stringBuilder.append("普装").append("·");
                        break;
                    case 2:
                        stringBuilder.append("精装").append("·");
                        break;
                    case 3:
                        stringBuilder.append("豪装").append("·");
                        break;
                }
                // A decorate value outside 0 to 3 adds no prefix, so type 0 then gives just
                // "120㎡".
                stringBuilder.append(houseTypeListBean.getArea()).append("㎡");
                break;
            case 1:
            case 3:
                stringBuilder.append(houseTypeListBean.getArea()).append("㎡");
                break;
            case 2:
                stringBuilder.append(houseTypeListBean.getTransferYears())
                        .append("年")
                        .append("·")
                        .append(houseTypeListBean.getArea())
                        .append("亩");
                break;
        }
        return stringBuilder.toString();
    }

    /**
     * Appends a unit to the raw price by deal mode and property type. For example, price 3.5 as a
     * rental office gives "3.5元/㎡·月", and price 200 as a land sale gives "200万元/亩".
     */
    private String buildPriceText(HouseTypeListBean houseTypeListBean) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(houseTypeListBean.getPrice());
        //租赁
        if (dealMode == 0) {
            //租赁 地皮
            if (propertyType == 2) {
                stringBuilder.append("元/亩·年");
            }
            //租赁 其他
            else {
                stringBuilder.append("元/㎡·月");
            }
        }
        //销售
        else {
            //销售 地皮
            if (propertyType == 2) {
                stringBuilder.append("万元/亩");
            }
            //销售 其他
            else {
                stringBuilder.append("元/㎡");
            }
        }
        return stringBuilder.toString();
    }
}
