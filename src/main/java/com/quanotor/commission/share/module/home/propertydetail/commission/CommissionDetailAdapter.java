/*
 * Renders each commission type as a card whose view type, 0, 1 or 2, chooses how its entries
 * appear. Type 0 shows them by deal-price ratio, type 1 as a fixed amount per unit, and type 2 as
 * numbered tiers that can mix both. All three share one card layout. At bind time fillItem empties
 * the card's container and makes it visible, then the chosen binder inflates one row per
 * commission entry and adds an optional remark line. A card with no entries is hidden.
 */
package com.quanotor.commission.share.module.home.propertydetail.commission;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;
import com.quanotor.modulebase.util.ChineseNumberUtil;

import java.util.List;

public class CommissionDetailAdapter extends BaseMultiItemQuickAdapter<SaleCommissionTypeListBean, BaseViewHolder> {

    public CommissionDetailAdapter(List<SaleCommissionTypeListBean> data) {
        super(data);
        // BaseMultiItemQuickAdapter looks up each row's layout by its item type, so each type must
        // be added even though all three share the layout. A type not added here has no layout to
        // inflate.
        addItemType(0, R.layout.item_commission_detail);
        addItemType(1, R.layout.item_commission_detail);
        addItemType(2, R.layout.item_commission_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleCommissionTypeListBean item) {
        fillItem(helper, item);
    }

    protected void fillItem(BaseViewHolder helper, SaleCommissionTypeListBean item) {
        // The type comes from the holder, which carries the bean's item type. Any other value
        // matches no case, so the row is left emptied and visible.
        int type = helper.getItemViewType();
        // A reused row starts empty and shown, so a rebind adds no second set of rows.
        ((LinearLayout) helper.getView(R.id.ll_commission_detail_container)).removeAllViews();
        helper.setVisible(R.id.ll_commission_detail, true);
        switch (type) {
            case 0:
                bindDealRatio(helper, item);
                break;
            case 1:
                bindFixedCommission(helper, item);
                break;
            case 2:
                bindTieredSettlement(helper, item);
                break;
        }
    }

    /**
     * 按成交比例
     */
    private void bindDealRatio(BaseViewHolder helper, SaleCommissionTypeListBean item) {
        helper.setText(R.id.tv_commission_detail_title, "按成交比例");
        LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_commission_detail_container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // The margins are 40 dp left, 5 dp top, 15 dp right and 0 bottom, converted to pixels by
        // screen density. For example, 40 dp is 120 px at density 3. The params object is changed
        // in place and takes effect at the next layout.
        lp.setMargins(ConvertUtils.dp2px(40),ConvertUtils.dp2px(5),ConvertUtils.dp2px(15),0);
        List<SaleCommissionTypeListBean.CommissionBean> commissionList = item.getSaleCommissionList();
        // A type with no entries hides the whole card section. The reset in fillItem shows it
        // again when the row is reused for an item that has entries.
        if (commissionList == null || commissionList.size() == 0) {
            helper.setVisible(R.id.ll_commission_detail, false);
            return;
        } else {
            for (SaleCommissionTypeListBean.CommissionBean bean:commissionList) {
                // With no parent given, the row's root layout attributes from XML are not applied,
                // and addView gives it the LinearLayout defaults.
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_commission_price_ratio, null, false);
                TextView tvRatio = (TextView) v.findViewById(R.id.tv_price_ratio);
                TextView tvCash = (TextView) v.findViewById(R.id.tv_cash_price);
                TextView tvCashTitle = (TextView) v.findViewById(R.id.tv_cash_price_title);
                TextView tvGift = (TextView) v.findViewById(R.id.tv_premiums);
                TextView tvGiftTitle = (TextView) v.findViewById(R.id.tv_premiums_title);
                // scaleUnit 0 means a percentage and any other value means months. For example,
                // scale 3 gives "3%" with unit 0 and "3个月" with unit 1.
                tvRatio.setText(bean.getScale() + (bean.getScaleUnit() == 0 ? "%" : "个月"));
                // cashTag 0 hides both the cash value and its title. The text is still set below.
                tvCash.setVisibility(bean.getCashTag() == 0 ? View.GONE : View.VISIBLE);
                tvCashTitle.setVisibility(bean.getCashTag() == 0 ? View.GONE : View.VISIBLE);
                // cashUnit 0 adds "元" and any other value adds "个月", for example "5000元".
                tvCash.setText(bean.getCash() + ((bean.getCashUnit() == 0 ? "元" : "个月")));
                // A null or empty bonus hides both the gift value and its title.
                tvGift.setVisibility(TextUtils.isEmpty(bean.getBonus()) ? View.GONE : View.VISIBLE);
                tvGiftTitle.setVisibility(TextUtils.isEmpty(bean.getBonus()) ? View.GONE : View.VISIBLE);
                tvGift.setText(bean.getBonus());
                ll.addView(v);
            }
            // The remark follows all entry rows as 12 sp text, prefixed with "备注：".
            if (!TextUtils.isEmpty(item.getRemark())) {
                TextView remark = new TextView(mContext);
                remark.setText("备注：" + item.getRemark());
                remark.setTextSize(12);
                remark.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color_4));
                ll.addView(remark);
            }
        }
    }

    /**
     * 每套固定佣金
     */
    private void bindFixedCommission(BaseViewHolder helper, SaleCommissionTypeListBean item) {
        // Same as bindDealRatio, except the first value is a fixed amount.
        helper.setText(R.id.tv_commission_detail_title, "每套固定佣金");
        LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_commission_detail_container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        lp.setMargins(ConvertUtils.dp2px(40),ConvertUtils.dp2px(5),ConvertUtils.dp2px(15),0);
        List<SaleCommissionTypeListBean.CommissionBean> commissionList = item.getSaleCommissionList();
        if (commissionList == null || commissionList.size() == 0) {
            helper.setVisible(R.id.ll_commission_detail, false);
            return;
        } else {
            for (SaleCommissionTypeListBean.CommissionBean bean:commissionList) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_commission_hop_and_settlement, null, false);
                TextView tvRatio = (TextView) v.findViewById(R.id.tv_price_ratio);
                TextView tvCash = (TextView) v.findViewById(R.id.tv_cash_price);
                TextView tvCashTitle = (TextView) v.findViewById(R.id.tv_cash_price_title);
                TextView tvGift = (TextView) v.findViewById(R.id.tv_premiums);
                TextView tvGiftTitle = (TextView) v.findViewById(R.id.tv_premiums_title);
                // The first value is the fixed brokerage in 元, for example "8000元". The row layout
                // differs from the deal-ratio row.
                tvRatio.setText(bean.getBrokerage() + "元");
                tvCash.setVisibility(bean.getCashTag() == 0 ? View.GONE : View.VISIBLE);
                tvCashTitle.setVisibility(bean.getCashTag() == 0 ? View.GONE : View.VISIBLE);
                tvCash.setText(bean.getCash() + ((bean.getCashUnit() == 0 ? "元" : "个月")));
                tvGift.setVisibility(TextUtils.isEmpty(bean.getBonus()) ? View.GONE : View.VISIBLE);
                tvGiftTitle.setVisibility(TextUtils.isEmpty(bean.getBonus()) ? View.GONE : View.VISIBLE);
                tvGift.setText(bean.getBonus());
                ll.addView(v);
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                TextView remark = new TextView(mContext);
                remark.setText("备注：" + item.getRemark());
                remark.setTextSize(12);
                remark.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color_4));
                ll.addView(remark);
            }
        }
    }

    /**
     * 跳点结算
     */
    private void bindTieredSettlement(BaseViewHolder helper, SaleCommissionTypeListBean item) {
        helper.setText(R.id.tv_commission_detail_title, "跳点结算");
        LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_commission_detail_container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        lp.setMargins(ConvertUtils.dp2px(40),ConvertUtils.dp2px(5),ConvertUtils.dp2px(15),0);
        List<SaleCommissionTypeListBean.CommissionBean> commissionList = item.getSaleCommissionList();
        if (commissionList == null || commissionList.size() == 0) {
            helper.setVisible(R.id.ll_commission_detail, false);
            return;
        } else {
            for (int i = 0; i < commissionList.size(); i++) {
                SaleCommissionTypeListBean.CommissionBean bean = commissionList.get(i);
                // This two-argument inflate with a null parent also leaves the row unattached,
                // like the calls in the other binders.
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_commission_draw, null);
                TextView countTitle = (TextView) v.findViewById(R.id.tv_count_title);
                TextView typeTitle = (TextView) v.findViewById(R.id.tv_type_title);
                TextView standard = (TextView) v.findViewById(R.id.tv_standard);
                TextView tvRatio = (TextView) v.findViewById(R.id.tv_price_ratio);
                TextView tvCash = (TextView) v.findViewById(R.id.tv_cash_price);
                TextView tvCashTitle = (TextView) v.findViewById(R.id.tv_cash_price_title);
                TextView tvGift = (TextView) v.findViewById(R.id.tv_premiums);
                TextView tvGiftTitle = (TextView) v.findViewById(R.id.tv_premiums_title);
                // Tier headings count from 1: index 0 uses ChineseNumberUtil.format(1), and index
                // 1 uses format(2).
                countTitle.setText("标准" + ChineseNumberUtil.format(i+1) + "：");
                // The unit range is shown only when either bound is positive, for example "1-5套"
                // for lower 1 and upper 5. When both are 0, the layout's own text stays.
                if (bean.getCoverLower() > 0 || bean.getCoverUpper() > 0) {
                    standard.setText(bean.getCoverLower() + "-" + bean.getCoverUpper() + "套");
                }
                // Type 0 renders as a price ratio, like bindDealRatio. Any other type renders as a
                // fixed amount, like bindFixedCommission.
                if (bean.getType() == 0) {
                    typeTitle.setText("按成交价比例：");
                    tvRatio.setText(bean.getScale() + (bean.getScaleUnit() == 0 ? "%" : "个月"));
                } else {
                    typeTitle.setText("每套固定佣金：");
                    tvRatio.setText(bean.getBrokerage() + "元");
                }

                // Cash and bonus use the same rules as the other two binders.
                tvCash.setVisibility(bean.getCashTag() == 0 ? View.GONE : View.VISIBLE);
                tvCashTitle.setVisibility(bean.getCashTag() == 0 ? View.GONE : View.VISIBLE);
                tvCash.setText(bean.getCash() + ((bean.getCashUnit() == 0 ? "元" : "个月")));
                tvGift.setVisibility(TextUtils.isEmpty(bean.getBonus()) ? View.GONE : View.VISIBLE);
                tvGiftTitle.setVisibility(TextUtils.isEmpty(bean.getBonus()) ? View.GONE : View.VISIBLE);
                tvGift.setText(bean.getBonus());
                ll.addView(v);
            }
            // Same remark line as in the other binders, added after the last tier.
            if (!TextUtils.isEmpty(item.getRemark())) {
                TextView remark = new TextView(mContext);
                remark.setText("备注：" + item.getRemark());
                remark.setTextSize(12);
                remark.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color_4));
                ll.addView(remark);
            }
        }
    }
}
