/*
 * Describes one commission type and its list of commission entries, and also serves as a
 * multi-type list item for the BaseRecyclerViewAdapterHelper library. The type code drives both
 * getTypeText and getItemType, so the label and the view type chosen for an item always agree.
 */
package com.quanotor.modulebase.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SaleCommissionTypeListBean implements MultiItemEntity, Serializable {

    private int type;
    private String remark;
    private List<CommissionBean> saleCommissionList;

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public List<CommissionBean> getSaleCommissionList() {
        return saleCommissionList;
    }

    /**
     * 0 提成型, 1 固定佣金, 2 跳点结算; any other type gives an empty string.
     */
    public String getTypeText() {
        // Fixed literals, so the labels don't change with the locale.
        switch (type) {
            case 0:
                return "提成型";
            case 1:
                return "固定佣金";
            case 2:
                return "跳点结算";
        }
        return "";
    }

    /**
     * A multi-item adapter uses this value to pick the item layout. Type 1 gives view type 1 and
     * the label 固定佣金, and an unfilled type reads 0, so it shows as 提成型.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public static class CommissionBean implements Serializable {

        private int type;
        private String scale;
        private int scaleUnit;
        private int cashTag;
        private String cash;
        private int cashUnit;
        private String bonus;
        private String brokerage;
        /**
         * coverLower and coverUpper are ints, so a missing bound reads 0, unlike the nullable
         * bounds in ResPriceRange.
         */
        private int coverLower;
        private int coverUpper;

        public int getType() {
            return type;
        }

        public String getScale() {
            return scale;
        }

        public int getScaleUnit() {
            return scaleUnit;
        }

        public int getCashTag() {
            return cashTag;
        }

        public String getCash() {
            return cash;
        }

        public int getCashUnit() {
            return cashUnit;
        }

        public String getBonus() {
            return bonus;
        }

        public String getBrokerage() {
            return brokerage;
        }

        public int getCoverLower() {
            return coverLower;
        }

        public int getCoverUpper() {
            return coverUpper;
        }
    }
}
