/*
 * Binds the status filter options in the popup grid: each cell shows the item's content text and
 * is styled red when the item is marked selected, grey otherwise. Selection is not changed here;
 * the fragment sets it on the beans and then notifies this adapter.
 */
package com.quanotor.commission.share.module.customer;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.CustomerFilterBean;

import java.util.List;

public class CustomerPopupWindowAdapter extends BaseQuickAdapter {

    public CustomerPopupWindowAdapter(@Nullable List data) {
        super(R.layout.item_customer_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFilterItem(helper, (CustomerFilterBean) item);
    }

    protected void bindFilterItem(BaseViewHolder helper, CustomerFilterBean item) {
        helper.setText(R.id.tv_content_customer_filter, item.getContent());
        if (item.isSelected()) {
            helper.setTextColor(R.id.tv_content_customer_filter, ContextCompat.getColor(mContext, R.color.app_color));
            helper.setBackgroundRes(R.id.tv_content_customer_filter, R.drawable.bg_red_corner_2);
        } else {
            helper.setTextColor(R.id.tv_content_customer_filter, ContextCompat.getColor(mContext, R.color.content_text_color_4));
            helper.setBackgroundRes(R.id.tv_content_customer_filter, R.drawable.bg_gray_corner_2);
        }
    }
}
