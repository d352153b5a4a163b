/*
 * Binds the rows of the selected-customers drawer: name and phone, a company line shown only when
 * a company name exists, and a delete icon whose clicks reach the activity's item-child listener.
 */
package com.quanotor.commission.share.module.customer.reportcustomer;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import java.util.List;

public class SelectCustomerAdapter extends BaseQuickAdapter<ResHistoryCustomer.ListBean, BaseViewHolder> {
    public SelectCustomerAdapter(@Nullable List<ResHistoryCustomer.ListBean> data) {
        super(R.layout.item_select_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResHistoryCustomer.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ResHistoryCustomer.ListBean item) {
        TextView tvInfo = holder.getView(R.id.tv_info);
        TextView tvCompany = holder.getView(R.id.tv_company);
        tvCompany.setVisibility(TextUtils.isEmpty(item.getCompanyName()) ? View.GONE : View.VISIBLE);
        tvCompany.setText(item.getCompanyName());
        // A null name or phone is appended as "null".
        tvInfo.setText(new StringBuffer().append(item.getName()).append(" ").append(item.getPhoneNumber()).toString());
        // Without this registration, BaseQuickAdapter would not deliver iv_delete clicks to
        // OnItemChildClickListener, so removal would never start.
        holder.addOnClickListener(R.id.iv_delete);
    }
}
