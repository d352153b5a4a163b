/*
 * Builds display labels for the price and area filters of a house-type list from one filter bean.
 * Both methods use the same pattern. Both bounds equal to -1 give the no-limit label. A null upper
 * bound gives the lower value plus "above" text, and a null lower bound gives the upper value plus
 * "below" text. Otherwise the text is lower-upper plus a unit. The unit depends on the bean's
 * type, where 2 selects per-mu units. For prices it also depends on the sale type code, where "0"
 * selects rent units per period and "1" selects sale units.
 */
package com.quanotor.modulebase.util;

import com.quanotor.modulebase.bean.HouseTypeListFilterBean;

public class FilterTextFormatter {

    public static String formatPriceRange(HouseTypeListFilterBean filterBean) {
        String priceRange ;
        // Both bounds at -1 is the no-limit sentinel. The lower bound is null-checked before it is
        // compared.
        if (filterBean.getPriceLower() != null && filterBean.getPriceLower() == -1 && filterBean.getPriceUpper() == -1) {
            priceRange  = "不限";
        } else {
            StringBuilder sb = new StringBuilder();
            // An open upper bound means at least the lower price. For example, lower 5000, a type
            // other than 2 and sale code "1" give "5000元/㎡以上". If both bounds are null, this
            // branch runs and StringBuilder appends the text "null".
            if (filterBean.getPriceUpper() == null) {
                sb.append(filterBean.getPriceLower());
                // A sale type code other than "0" or "1" appends no unit and leaves the bare
                // number. The same holds in the other two branches.
                if (filterBean.getType() == 2) {
                    if ("0".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/亩/年以上");
                    } else if ("1".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("万/亩以上");
                    }
                } else {
                    if ("0".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/㎡·月以上");
                    } else if ("1".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/㎡以上");
                    }
                }
            } else if (filterBean.getPriceLower() == null) {
                // An open lower bound means at most the upper price. For example, upper 30 with
                // type 2 and sale code "0" gives "30元/亩/年以下".
                sb.append(filterBean.getPriceUpper());
                if (filterBean.getType() == 2) {
                    if ("0".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/亩/年以下");
                    } else if ("1".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("万/亩以下");
                    }
                } else {
                    if ("0".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/㎡·月以下");
                    } else if ("1".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/㎡以下");
                    }
                }
            } else {
                // Both bounds are set here. For example, lower 30, upper 50, a type other than 2
                // and sale code "0" give "30-50元/㎡·月".
                sb.append(filterBean.getPriceLower()).append("-").append(filterBean.getPriceUpper());
                if (filterBean.getType() == 2) {
                    if ("0".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/亩/年");
                    } else if ("1".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("万/亩");
                    }
                } else {
                    if ("0".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/㎡·月");
                    } else if ("1".equals(filterBean.getmSaleTypeCode())) {
                        sb.append("元/㎡");
                    }
                }
            }

            priceRange  = sb.toString();

        }
        return priceRange;
    }

    /**
     * Mirrors formatPriceRange for the area bounds, but the unit depends only on type: 亩 for type
     * 2 and m² otherwise. For example, lower null, upper 100 and type 1 give "100m²以下". Lower 2
     * and upper 5 with type 2 give "2-5亩".
     */
    public static String formatAreaRange(HouseTypeListFilterBean filterBean) {
        String areaRange ;
        if (filterBean.getAreaLower() != null && filterBean.getAreaLower() == -1 && filterBean.getAreaUpper() == -1) {
            areaRange = "不限";
        } else {
            StringBuilder sb = new StringBuilder();
            if (filterBean.getAreaUpper() == null) {
                sb.append(filterBean.getAreaLower());
                if (filterBean.getType() == 2) {
                    sb.append("亩以上");
                } else {
                    sb.append("m²以上");
                }
            } else if (filterBean.getAreaLower() == null) {
                sb.append(filterBean.getAreaUpper());
                if (filterBean.getType() == 2) {
                    sb.append("亩以下");
                } else {
                    sb.append("m²以下");
                }
            } else {
                sb.append(filterBean.getAreaLower()).append("-").append(filterBean.getAreaUpper());
                if (filterBean.getType() == 2) {
                    sb.append("亩");
                } else {
                    sb.append("m²");
                }
            }
            areaRange  = sb.toString();
        }
        return areaRange;
    }
}
