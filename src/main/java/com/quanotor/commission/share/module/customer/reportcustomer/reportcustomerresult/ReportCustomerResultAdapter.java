/*
 * Binds one reported customer per row: the name is always shown, and the second text holds the
 * phone number for type 1 (success tab) or the type text for type 0 (failure tab).
 */
package com.quanotor.commission.share.module.customer.reportcustomer.reportcustomerresult;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResSaveCustomer;

import java.util.List;

public class ReportCustomerResultAdapter extends BaseQuickAdapter<ResSaveCustomer.CustomerListBean, BaseViewHolder> {
    /**
     * Set from the fragment's type argument; any value other than 0 or 1 leaves the content text
     * as the row layout or a recycled row had it.
     */
    private int type;

    public ReportCustomerResultAdapter(@Nullable List<ResSaveCustomer.CustomerListBean> data, int type) {
        super(R.layout.item_report_customer_result, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSaveCustomer.CustomerListBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, ResSaveCustomer.CustomerListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        TextView contentTextView = helper.getView(R.id.tv_content);
        if (type == 1) {
            contentTextView.setText(item.getPhoneNumber());
        } else if (type == 0) {
            contentTextView.setText(item.getTypeText());
        }
    }
}
