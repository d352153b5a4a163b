/*
 * Binds one customer per row of the search results: name and phone on one line, and a second line
 * with the company name only when one exists.
 */
package com.quanotor.commission.share.module.customer.customersearch;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import java.util.List;

public class CustomerSearchAdapter extends BaseQuickAdapter<ResHistoryCustomer.ListBean, BaseViewHolder> {
    public CustomerSearchAdapter(@Nullable List<ResHistoryCustomer.ListBean> data) {
        super(R.layout.item_customer_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResHistoryCustomer.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResHistoryCustomer.ListBean item) {
        // Plain concatenation, so "Wang" and "13800000000" give "Wang 13800000000", and a null
        // part prints as "null".
        holder.setText(R.id.tv_name_and_phone_customer_search_item, item.getName() + " " + item.getPhoneNumber());
        if (TextUtils.isEmpty(item.getCompanyName())) {
            // In BaseViewHolder.setGone the flag means visible, so false hides the company view
            // and true shows it.
            holder.setGone(R.id.tv_company_customer_search_item,false);
        } else {
            holder.setGone(R.id.tv_company_customer_search_item,true);
            holder.setText(R.id.tv_company_customer_search_item, item.getCompanyName());
        }

    }
}
