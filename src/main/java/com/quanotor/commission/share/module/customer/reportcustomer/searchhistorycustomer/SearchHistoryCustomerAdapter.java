/*
 * Binds one history customer row: name and phone joined by a space in one text, and the company
 * name in a second text that is hidden when blank. The row layout's delete icon is always hidden
 * in this list.
 */
package com.quanotor.commission.share.module.customer.reportcustomer.searchhistorycustomer;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResHistoryCustomer;

import java.util.List;

public class SearchHistoryCustomerAdapter extends BaseQuickAdapter<ResHistoryCustomer.ListBean, BaseViewHolder> {

    /**
     * Raw List type; the activity passes its List of ResHistoryCustomer.ListBean.
     */
    public SearchHistoryCustomerAdapter(@Nullable List data) {
        super(R.layout.item_select_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResHistoryCustomer.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ResHistoryCustomer.ListBean item) {
        TextView infoTextView = helper.getView(R.id.tv_info);
        TextView companyTextView = helper.getView(R.id.tv_company);
        // Visibility is set on every bind, since a recycled row may still carry the previous
        // item's state.
        companyTextView.setVisibility(TextUtils.isEmpty(item.getCompanyName()) ? View.GONE : View.VISIBLE);
        companyTextView.setText(item.getCompanyName());
        // Example: name "A" and phone "123" show as "A 123".
        infoTextView.setText(new StringBuffer().append(item.getName()).append(" ").append(item.getPhoneNumber()));
        View deleteImageView = helper.getView(R.id.iv_delete);
        deleteImageView.setVisibility(View.GONE);
    }
}
