/*
 * Binds each house record of the customer detail list to a timeline row, showing the record's
 * creation time and a title picked by its status. Rows for statuses 1, 2, 11 and 12 also show the
 * record's remark, while the other listed statuses hide it. The activity supplies the list and
 * adds its header views through the base adapter's header support.
 */
package com.quanotor.commission.share.module.customer.customerdetail;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResCustomerDetail;

import java.util.List;

public class CustomerDetailAdapter extends BaseQuickAdapter<ResCustomerDetail.SaleCustomerHouseRecordBean, BaseViewHolder> {
    /**
     * The given list becomes the adapter's data, so the activity can refill it in place and call
     * notifyDataSetChanged.
     */
    public CustomerDetailAdapter(@Nullable List<ResCustomerDetail.SaleCustomerHouseRecordBean> data) {
        super(R.layout.item_customer_detail_timeline, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResCustomerDetail.SaleCustomerHouseRecordBean item) {
        // Delegates to bindRecord; because bindRecord is protected, a subclass can override the
        // row binding.
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, ResCustomerDetail.SaleCustomerHouseRecordBean data) {
        // createTime is treated as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        helper.setText(R.id.tv_date_customer_detail, TimeUtils.millis2String(data.getCreateTime()));
        TextView contentView = helper.getView(R.id.tv_status_content_item_customer_detail);
        // The remark view is reused across rows, so each listed case sets its visibility. A status
        // not listed here sets neither the title nor the remark visibility.
        switch (data.getStatus()) {
            case 0:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.report_customer));
                contentView.setVisibility(View.GONE);
                break;
            case 1:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.report_valid));
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getRemark());
                break;
            case 2:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.report_invalid));
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getRemark());
                break;
            case 3:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.time_out_and_no_operating));
                contentView.setVisibility(View.GONE);
                break;
            case 4:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.report_time_out));
                contentView.setVisibility(View.GONE);
                break;
            case 10:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.init_take_look));
                contentView.setVisibility(View.GONE);
                break;
            case 11:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.take_look_valid));
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getRemark());
                break;
            case 12:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.take_look_invalid));
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getRemark());
                break;
            case 13:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.take_look_time_out));
                contentView.setVisibility(View.GONE);
                break;
            case 20:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.recruited));
                contentView.setVisibility(View.GONE);
                break;
            case 30:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.deal));
                contentView.setVisibility(View.GONE);
                break;
            case 40:
                helper.setText(R.id.tv_status_title_customer_detail, mContext.getResources().getString(R.string.commission_paied));
                contentView.setVisibility(View.GONE);
                break;
        }
    }

}
