/*
 * Binds customer report entries to rows of the item_customer layout. Each row shows the name,
 * phone number, house title, report time formatted from milliseconds, and a status label with an
 * icon on its left. convert passes work to bindCustomer, which is protected so subclasses can
 * change or extend the binding. Status values 0 to 4 each choose an icon and a label. Any other
 * value removes the icon and shows a no-status text.
 */
package com.quanotor.commission.share.module.customer;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResCustomerPropertyList;

import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<ResCustomerPropertyList.ListBean, BaseViewHolder> {


    public CustomerAdapter(@Nullable List<ResCustomerPropertyList.ListBean> data) {
        super(R.layout.item_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResCustomerPropertyList.ListBean item) {
        bindCustomer(helper, item);
    }

    protected void bindCustomer(BaseViewHolder helper, ResCustomerPropertyList.ListBean item) {
        helper.setText(R.id.tv_name_customer_item, item.getCustomerName());
        helper.setText(R.id.tv_cellphone_customer_item, item.getPhoneNumber());
        helper.setText(R.id.tv_property_name_customer_item, item.getHouseTitle());
        // The report time is stored as epoch milliseconds and shown with the utility library's
        // default date-time pattern.
        helper.setText(R.id.tv_date_time_customer_item, TimeUtils.millis2String(item.getHouseReportTime()));

        TextView statusTextView = helper.getView(R.id.tv_status_customer_item);
        // Every branch sets both the icon and the text, because recycled rows must not show the
        // previous item's status.
        switch (item.getStatus()) {
            case 0: {
                Drawable statusIcon = ContextCompat.getDrawable(mContext, R.drawable.customermanagementpage_icon_tobeconfirmed);
                // setCompoundDrawables draws a drawable at its own bounds. Without this call the
                // bounds are empty and the icon would not show, so they are set to the drawable's
                // minimum width and height.
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                statusTextView.setCompoundDrawables(statusIcon, null, null, null);
                statusTextView.setText("报备待确认");
                break;
            }
            case 1: {
                Drawable statusIcon = ContextCompat.getDrawable(mContext, R.drawable.customermanagementpage_icon_dealdone);
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                statusTextView.setCompoundDrawables(statusIcon, null, null, null);
                statusTextView.setText("报备有效");
                break;
            }
            case 2: {
                Drawable statusIcon = ContextCompat.getDrawable(mContext, R.drawable.customermanagementpage_icon_invalid);
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                statusTextView.setCompoundDrawables(statusIcon, null, null, null);
                statusTextView.setText("报备无效");
                break;
            }
            case 3: {
                Drawable statusIcon = ContextCompat.getDrawable(mContext, R.drawable.customermanagementpage_icon_timeoutnotoperating);
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                statusTextView.setCompoundDrawables(statusIcon, null, null, null);
                statusTextView.setText("超时未操作");
                break;
            }
            case 4: {
                // Status 4 uses the same timeout icon as status 3 but has its own label.
                Drawable statusIcon = ContextCompat.getDrawable(mContext, R.drawable.customermanagementpage_icon_timeoutnotoperating);
                statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                statusTextView.setCompoundDrawables(statusIcon, null, null, null);
                statusTextView.setText("已过报备保护期");
                break;
            }
            default: {
                // Clears the icon, because a recycled row could otherwise still show the icon from
                // a status 0 to 4 item.
                statusTextView.setCompoundDrawables(null, null, null, null);
                statusTextView.setText("暂无状态");
            }
        }
    }


}
