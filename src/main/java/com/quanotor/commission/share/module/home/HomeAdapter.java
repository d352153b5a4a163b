/*
 * Binds each sale-house entry to one list row built from item_home_concentrate: a cover image
 * whose placeholder depends on the house type, the title, a price line, the address and a
 * commission label. The RecyclerView calls convert for each data row, and convert hands the work
 * to convertHouse. The adapter keeps the list it was given, so a caller that changes that list and
 * then calls notifyDataSetChanged changes what is shown.
 */
package com.quanotor.commission.share.module.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.util.CommissionTextFormatter;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.NumberFormatUtil;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<ResHomePage.SaleHouseListBean, BaseViewHolder> {

    public HomeAdapter(@Nullable List<ResHomePage.SaleHouseListBean> data) {
        super(R.layout.item_home_concentrate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResHomePage.SaleHouseListBean item) {
        convertHouse(helper, item);
    }


    protected void convertHouse(BaseViewHolder helper, ResHomePage.SaleHouseListBean item) {
        ImageView coverImg = (ImageView) helper.getView(R.id.iv_image);
        // A house type of 0 gets the first placeholder drawable, and any other value, negative
        // ones included, gets the second.
        int placeholderRes;
        if (item.getHouseType() == 0) {
            placeholderRes = R.drawable.homepage_occupancychart_officebuilding_icon;
        } else {
            placeholderRes = R.drawable.homepage_occupancychart_workshop_icon;
        }
        ImageLoader.loadImageWithPlaceholder(mContext, item.getCoverImgUrl(), coverImg, placeholderRes);
        helper.setText(R.id.tv_title, item.getHouseTitle());

        // Holds either the price with a unit suffix or, when there is no usable price, a fixed
        // fallback label.
        StringBuffer priceBuffer = new StringBuffer();

        // Only a null or empty string and the exact strings "0" and "0.00" take the fallback
        // branch. For example "0.00" gives the fallback label, while "35.00" is trimmed and gets a
        // unit.
        if (!TextUtils.isEmpty(item.getMinPrice()) && !TextUtils.equals("0", item.getMinPrice()) && !TextUtils.equals("0.00", item.getMinPrice())) {
            priceBuffer.append(NumberFormatUtil.trimTrailingZeros(item.getMinPrice()));
            //租赁
            if (item.getRentSaleType() == 0) {
                priceBuffer.append("元/㎡·月");
            } else if (item.getRentSaleType() == 1) {
                priceBuffer.append("元/㎡");
            }
        } else {
            priceBuffer.append("面议");
        }
        helper.setText(R.id.tv_price, priceBuffer.toString());
        helper.setText(R.id.tv_location, item.getAddressDetail());

        TextView tv_commission = (TextView) helper.getView(R.id.tv_commission);
        // The label is shown only when the formatter returns non-empty text. Otherwise the view is
        // set to GONE, so it also gives up its space in the row.
        String resultStr = CommissionTextFormatter.formatCommissions(item.getSaleCommissionType());
        if (!TextUtils.isEmpty(resultStr)) {
            tv_commission.setVisibility(View.VISIBLE);
            tv_commission.setText(resultStr);
        } else {
            tv_commission.setVisibility(View.GONE);
        }
    }

}
