/*
 * Binds the report screen's history rows: name and phone, a company line, and a check icon drawn
 * from the item's own select flag. Because selection lives on the item, notifying the adapter
 * after a flag changes redraws the icon.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import java.util.List;

public class HistoryCustomerAdapter extends BaseQuickAdapter<ResHistoryCustomer.ListBean, BaseViewHolder> {
    public HistoryCustomerAdapter(@Nullable List<ResHistoryCustomer.ListBean> data) {
        super(R.layout.item_history_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResHistoryCustomer.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResHistoryCustomer.ListBean item) {
        TextView tvInfo = holder.getView(R.id.tv_info);
        TextView tvCompany = holder.getView(R.id.tv_company);
        ImageView icCheck = holder.getView(R.id.iv_check);
        // A null or empty company name hides the view. Its text is still set, so a recycled row
        // never keeps the previous company.
        tvCompany.setVisibility(TextUtils.isEmpty(item.getCompanyName()) ? View.GONE : View.VISIBLE);
        tvCompany.setText(item.getCompanyName());
        // StringBuffer.append of a null String adds "null", so a missing name shows as "null"
        // before the phone number.
        tvInfo.setText(new StringBuffer().append(item.getName()).append(" ").append(item.getPhoneNumber()).toString());
        // mContext is the context BaseQuickAdapter keeps for its views.
        icCheck.setImageDrawable(ContextCompat.getDrawable(mContext, item.isSelect() ? R.drawable.customerreportpage_icon_select_pressed : R.drawable.customerreportpage_icon_select_normal));
    }
}
