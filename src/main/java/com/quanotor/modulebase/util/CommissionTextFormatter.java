/*
 * Turns a sale commission setup into one display string, with one segment per commission entry.
 * The type value picks the rule: 0 builds on a price-based scale, 1 on a fixed per-unit brokerage,
 * and 2 on tiered settlement, where each entry also shows its unit range. Within an entry, whether
 * cash or bonus is present decides if only the base item is shown or the extra items follow it.
 * Both methods produce the same text per entry and differ only in how a missing input is reported.
 */
package com.quanotor.modulebase.util;

import android.text.TextUtils;

import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;

import java.util.List;

public class CommissionTextFormatter {

    /**
     * Takes the type separately from the entry list. Returns null when the list is null or empty,
     * and an empty string for a non-empty list whose type is not 0, 1 or 2.
     */
    public static String formatCommissionByType(int type,List<SaleCommissionTypeListBean.CommissionBean>commissionList){
        String typeString=null;
        // Entries are joined with no separator beyond each segment's own trailing semicolon or
        // comma.
        StringBuffer sb=new StringBuffer();
        if(commissionList!=null&&commissionList.size()>0){
            if(type==0){
                for (int i = 0; i < commissionList.size(); i++) {
                    SaleCommissionTypeListBean.CommissionBean commissionBean =  commissionList.get(i);
                    // With cash or bonus present, scale, cash and bonus each appear only when
                    // non-empty, in that order.
                    if(!TextUtils.isEmpty(commissionBean.getCash())||!TextUtils.isEmpty(commissionBean.getBonus())){
                        //现金型或者是 现金和额外激励型
                        if(!TextUtils.isEmpty(commissionBean.getScale())){
                            // Example: scale "3" with scale unit 0, cash "2000" with cash unit 0
                            // and bonus "500" give "按成交价比例:3%;现金奖:2000元;额外奖励:500;".
                            sb.append("按成交价比例:");
                            sb.append(commissionBean.getScale());
                            // Scale unit 0 appends a percent sign and 1 a month count; any other
                            // unit appends the bare number with no unit and no semicolon, so the
                            // next segment follows directly.
                            if(commissionBean.getScaleUnit()==0){
                                sb.append("%");
                                sb.append(";");
                            }else if(commissionBean.getScaleUnit()==1){
                                sb.append("个月");
                                sb.append(";");
                            }
                           }
                        if(!TextUtils.isEmpty(commissionBean.getCash())){
                            sb.append("现金奖:");
                            sb.append(commissionBean.getCash());
                            // Cash unit follows the same pattern: 0 for yuan, 1 for months, and
                            // anything else leaves the number unterminated.
                            if(commissionBean.getCashUnit()==0){
                                sb.append("元");
                                sb.append(";");
                            } else if(commissionBean.getCashUnit()==1){
                                sb.append("个月");
                                sb.append(";");
                            }

                        }
                        // Bonus has no unit field; its text is shown as given.
                        if(!TextUtils.isEmpty(commissionBean.getBonus())){
                            sb.append("额外奖励:");
                            sb.append(commissionBean.getBonus());
                            // Because every segment carries its own closing separator, entries
                            // concatenate into one continuous list.
                            sb.append(";");
                        }
                    }else if(TextUtils.isEmpty(commissionBean.getCash())&&TextUtils.isEmpty(commissionBean.getBonus())){
                        //提成型
                        sb.append("按成交价比例:");
                        // Reached whenever cash and bonus are both empty, since this condition is
                        // the exact complement of the first; only the scale is shown, with the
                        // same unit rules.
                        sb.append(commissionBean.getScale());
                        if(commissionBean.getScaleUnit()==0){
                            sb.append("%");
                            sb.append(";");
                        }else if(commissionBean.getScaleUnit()==1){
                            sb.append("个月");
                            sb.append(";");
                        }
                    }
                }
            }else if(type==1){
                for (int i = 0; i < commissionList.size(); i++) {
                    SaleCommissionTypeListBean.CommissionBean commissionBean = commissionList.get(i);
                    // Type 1 never uses the scale; the brokerage is always shown in yuan and only
                    // when non-empty.
                    if(TextUtils.isEmpty(commissionBean.getCash())&&TextUtils.isEmpty(commissionBean.getBonus())){
                        //只有固定佣金
                        if(!TextUtils.isEmpty(commissionBean.getBrokerage())){
                            sb.append("每套固定佣金:");
                            // For example, brokerage "5000" alone gives "每套固定佣金:5000元;".
                            sb.append(commissionBean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                    } else {
                        //现金型
                        if(!TextUtils.isEmpty(commissionBean.getBrokerage())){
                            // With cash or bonus, brokerage comes first, then cash, then bonus,
                            // e.g. "每套固定佣金:5000元;现金奖:1个月;" for cash "1" with cash unit 1.
                            sb.append("每套固定佣金:");
                            sb.append(commissionBean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                        if(!TextUtils.isEmpty(commissionBean.getCash())){
                            sb.append("现金奖:");
                            sb.append(commissionBean.getCash());
                            if(commissionBean.getCashUnit()==0){
                                sb.append("元");
                                sb.append(";");
                            } else if(commissionBean.getCashUnit()==1){
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if(!TextUtils.isEmpty(commissionBean.getBonus())){
                            sb.append("额外奖励:");
                            sb.append(commissionBean.getBonus());
                            sb.append(";");
                        }
                    }
                }
            }else if(type==2){
                for (int i = 0; i < commissionList.size(); i++) {
                    SaleCommissionTypeListBean.CommissionBean commissionBean = commissionList.get(i);
                    // Every type 2 entry starts with this label, whatever else is shown for it.
                    sb.append("跳点结算:");
                    if(TextUtils.isEmpty(commissionBean.getCash())&&TextUtils.isEmpty(commissionBean.getBonus())){
                        //固定佣金和跳点结算
                        if(commissionBean.getCoverLower()>0||commissionBean.getCoverUpper()>0){
                            // A positive lower bound prints as "lower-", a positive upper bound
                            // follows, and the range closes with a comma instead of a semicolon.
                            // Lower 1 and upper 5 give "1-5套,", lower 3 alone gives "3-套,", upper
                            // 5 alone gives "5套,", and both at zero print no range.
                            if(commissionBean.getCoverLower()>0){
                                sb.append(commissionBean.getCoverLower());
                                sb.append("-");
                            }
                            // No dash follows the upper bound, so a lone upper bound reads as a
                            // single count.
                            if(commissionBean.getCoverUpper()>0){
                                sb.append(commissionBean.getCoverUpper());
                            }
                            sb.append("套");
                            sb.append(",");
                        }
                        // Without cash or bonus only the brokerage follows the range, e.g.
                        // "跳点结算:1-5套,每套固定佣金:3000元;".
                        if(!TextUtils.isEmpty(commissionBean.getBrokerage())){
                            sb.append("每套固定佣金:");
                            sb.append(commissionBean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                    } else {
                        //现金型
                        if(commissionBean.getCoverLower()>0||commissionBean.getCoverUpper()>0){
                            // The range rules here match the no-cash branch above.
                            if(commissionBean.getCoverLower()>0){
                                sb.append(commissionBean.getCoverLower());
                                sb.append("-");
                            }
                            if(commissionBean.getCoverUpper()>0){
                                sb.append(commissionBean.getCoverUpper());
                            }
                            sb.append("套");
                            sb.append(",");
                        }
                        // With cash or bonus the order is range, scale, brokerage, cash, bonus,
                        // and each part is skipped when empty.
                        if(!TextUtils.isEmpty(commissionBean.getScale())){
                            sb.append("按成交价比例:");
                            sb.append(commissionBean.getScale());
                            if(commissionBean.getScaleUnit()==0){
                                sb.append("%");
                                sb.append(";");
                            }else if(commissionBean.getScaleUnit()==1){
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        // Brokerage follows the scale here, so both a percentage and a fixed
                        // amount can appear for one entry.
                        if(!TextUtils.isEmpty(commissionBean.getBrokerage())){
                            sb.append("每套固定佣金:");
                            sb.append(commissionBean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                        if(!TextUtils.isEmpty(commissionBean.getCash())){
                            sb.append("现金奖:");
                            sb.append(commissionBean.getCash());
                            if(commissionBean.getCashUnit()==0){
                                sb.append("元");
                                sb.append(";");
                            } else if(commissionBean.getCashUnit()==1){
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if(!TextUtils.isEmpty(commissionBean.getBonus())){
                            sb.append("额外奖励:");
                            sb.append(commissionBean.getBonus());
                            sb.append(";");
                        }
                    }
                }
            }
            // The buffer is only read inside this block, which is why a null or empty list yields
            // null rather than an empty string.
            typeString=sb.toString();
        }
        return typeString;
    }

    /**
     * 按项目佣金列表格式化佣金显示，其中会按type类型判断项目佣金显示细节
     * @param commissionBean 用于列表
     * @return 返回需要显示的佣金细节
     */
    public static String formatCommissions(SaleCommissionTypeListBean commissionBean) {
        // Reads the type from the bean itself. A null bean returns an empty string, while a bean
        // whose list is null or empty returns null, so callers must handle both.
        StringBuffer sb = new StringBuffer();
        // A null bean skips everything and reaches the final toString of the empty buffer.
        if (commissionBean != null) {
            List<SaleCommissionTypeListBean.CommissionBean> commissionList = commissionBean.getSaleCommissionList();
            if (commissionList == null || commissionList.size() <= 0) {
                return null;
            }
            // For each entry, the branches below emit the same text as formatCommissionByType does
            // for the same type.
            if (commissionBean.getType() == 0) {
                //0.提成型
                for (int i = 0; i < commissionList.size(); i++) {
                    SaleCommissionTypeListBean.CommissionBean bean = commissionList.get(i);
                    // Tests the no-cash, no-bonus case first, the reverse of the other method's
                    // order; the resulting text is the same.
                    if (TextUtils.isEmpty(bean.getCash()) && TextUtils.isEmpty(bean.getBonus())) {
                        //只有提成
                        sb.append("按成交价比例:").append(bean.getScale());
                        // Same unit rule as before: 0 is percent, 1 is months, and other values
                        // add nothing, not even the semicolon.
                        if (bean.getScaleUnit() == 0) {
                            sb.append("%");
                            sb.append(";");
                        } else if (bean.getScaleUnit() == 1) {
                            sb.append("个月");
                            sb.append(";");
                        }
                    } else {
                        //提成和现金奖 或者是 提成和额外激励
                        if (!TextUtils.isEmpty(bean.getScale())) {
                            sb.append("按成交价比例:").append(bean.getScale());
                            if (bean.getScaleUnit() == 0) {
                                sb.append("%");
                                sb.append(";");
                            } else if (bean.getScaleUnit() == 1) {
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getCash())) {
                            sb.append("现金奖:").append(bean.getCash());
                            // Cash unit 0 reads as yuan and 1 as months.
                            if (bean.getCashUnit() == 0) {
                                sb.append("元");
                                sb.append(";");
                            } else if (bean.getCashUnit() == 1) {
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getBonus())) {
                            sb.append("额外奖励:").append(bean.getBonus());
                            sb.append(";");
                        }
                    }
                }
            } else if (commissionBean.getType() == 1) {
                //1.固定佣金
                for (int i = 0; i < commissionList.size(); i++) {
                    SaleCommissionTypeListBean.CommissionBean bean = commissionList.get(i);
                    // When cash and bonus are both empty, the brokerage is the only part shown;
                    // type 1 never uses the scale.
                    if (TextUtils.isEmpty(bean.getCash()) && TextUtils.isEmpty(bean.getBonus())) {
                        //只有固定佣金
                        if (!TextUtils.isEmpty(bean.getBrokerage())) {
                            sb.append("每套固定佣金:").append(bean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                    } else {
                        //只有固定佣金和 现金奖 或者是 固定佣金和额外激励
                        if (!TextUtils.isEmpty(bean.getBrokerage())) {
                            // Example: brokerage "5000", cash "2000" in yuan and bonus "500" give
                            // "每套固定佣金:5000元;现金奖:2000元;额外奖励:500;".
                            sb.append("每套固定佣金:").append(bean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                        if (!TextUtils.isEmpty(bean.getCash())) {
                            sb.append("现金奖:").append(bean.getCash());
                            if (bean.getCashUnit() == 0) {
                                sb.append("元");
                                sb.append(";");
                            } else if (bean.getCashUnit() == 1) {
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getBonus())) {
                            sb.append("额外奖励:").append(bean.getBonus());
                            sb.append(";");
                        }
                    }
                }
            } else if (commissionBean.getType() == 2) {
                //2.跳点结算
                for (int i = 0; i < commissionList.size(); i++) {
                    SaleCommissionTypeListBean.CommissionBean bean = commissionList.get(i);
                    // The label is written before the branch, so an entry with no range,
                    // brokerage, cash or bonus still leaves "跳点结算:" in the output.
                    sb.append("跳点结算:");
                    if (TextUtils.isEmpty(bean.getCash()) && TextUtils.isEmpty(bean.getBonus())) {
                        //无现金奖和额外奖励
                        if (bean.getCoverLower() > 0 || bean.getCoverUpper() > 0) {
                            // Lower 2 and upper 0 give "2-套,"; lower 0 and upper 8 give "8套,".
                            if (bean.getCoverLower() > 0) {
                                sb.append(bean.getCoverLower()).append("-");
                            }
                            if (bean.getCoverUpper() > 0) {
                                sb.append(bean.getCoverUpper());
                            }
                            sb.append("套");
                            sb.append(",");
                        }
                        if (!TextUtils.isEmpty(bean.getBrokerage())) {
                            sb.append("每套固定佣金:").append(bean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                    } else {
                        //有现金奖或额外奖励
                        if (bean.getCoverLower() > 0 || bean.getCoverUpper() > 0) {
                            if (bean.getCoverLower() > 0) {
                                sb.append(bean.getCoverLower()).append("-");
                            }
                            if (bean.getCoverUpper() > 0) {
                                sb.append(bean.getCoverUpper());
                            }
                            sb.append("套");
                            sb.append(",");
                        }
                        // After the range come scale, brokerage, cash and bonus, each only when
                        // non-empty. Lower 1, upper 5, scale "2" in percent and bonus "800" give
                        // "跳点结算:1-5套,按成交价比例:2%;额外奖励:800;".
                        if (!TextUtils.isEmpty(bean.getScale())) {
                            sb.append("按成交价比例:").append(bean.getScale());
                            if (bean.getScaleUnit() == 0) {
                                sb.append("%");
                                sb.append(";");
                            } else if (bean.getScaleUnit() == 1) {
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getBrokerage())) {
                            sb.append("每套固定佣金:").append(bean.getBrokerage());
                            sb.append("元");
                            sb.append(";");
                        }
                        if (!TextUtils.isEmpty(bean.getCash())) {
                            sb.append("现金奖:").append(bean.getCash());
                            if (bean.getCashUnit() == 0) {
                                sb.append("元");
                                sb.append(";");
                            } else if (bean.getCashUnit() == 1) {
                                sb.append("个月");
                                sb.append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getBonus())) {
                            sb.append("额外奖励:").append(bean.getBonus());
                            sb.append(";");
                        }
                    }
                }
            }
        }
        // Any type other than 0, 1 or 2 falls through to here and returns an empty string.
        return sb.toString();
    }
}
