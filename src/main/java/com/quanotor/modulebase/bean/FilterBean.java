/*
 * Represents one option in a list filter, and its item type in a multi-type list comes from
 * filterType. Setting the sale type or the building type also sets a paired code, rentSale or
 * houseType, so those codes only change through the matching setter. getPriceRange builds display
 * text from the min and max price strings, and it picks a per-month unit only for leasing.
 */
package com.quanotor.modulebase.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 描述： 列表筛选 实体类
 */
public class FilterBean implements MultiItemEntity {

    //类型 0 条件， 1切换单位，楼栋
    private int filterType;
    //售租 类型
    private String saleType;
    //售租编码
    private String rentSale;
    //物业大类
    private String buildingType;
    //物业分类
    private String houseType;
    //城市编码
    private String regionCode;
    //城市名称
    private String regionName;
    //最小单价
    private String minPrice = null;
    //最大单价
    private String maxPrice = null;
    //价格范围
    private String priceRange;
    //选中状态
    private boolean isSelected;


    @Override
    public int getItemType() {
        return filterType;
    }

    public FilterBean(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Goes through setBuildingType, so houseType is set at once; a null buildingType throws
     * NullPointerException from the String switch.
     */
    public FilterBean(int filterType, String buildingType) {
        this.filterType = filterType;
        setBuildingType(buildingType);
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
        // 租赁 (lease) maps to "0", 出售 (sale) to "1" and anything else to "2"; a null argument
        // throws NullPointerException.
        switch (saleType) {
            case "租赁":
                this.rentSale = "0";
                break;
            case "出售":
                this.rentSale = "1";
                break;
            default:
                this.rentSale = "2";
        }
    }

    public String getRentSale() {
        return rentSale;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
        // Unknown labels fall back to "0", the same code as 写字楼, so houseType alone cannot tell
        // them apart.
        switch (buildingType) {
            case "写字楼":
                this.houseType = "0";
                break;
            case "厂房":
                this.houseType = "1";
                break;
            case "土地":
                this.houseType = "2";
                break;
            case "综合体":
                this.houseType = "3";
                break;
            default:
                this.houseType = "0";
        }
    }

    public String getHouseType() {
        return houseType;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getPriceRange() {
        // When both bounds are "-1", the range has no limit, and 不限 is returned before any empty
        // check.
        if ("-1".equals(getMinPrice()) && "-1".equals(getMaxPrice())) {
            return "不限";
        }
        // With no minimum, only the upper bound is shown; for example, a max of "80" while selling
        // gives "80元/平米以下".
        if (getMinPrice() == null || TextUtils.isEmpty(getMinPrice())) {
            // rentSale holds the "0" literal that setSaleType stores for 租赁, which picks the
            // per-month unit; null or any other code uses the plain per-square-metre unit.
            if (rentSale == "0") {
                return getMaxPrice() + "元/平米/月以下";
            } else {
                return getMaxPrice() + "元/平米以下";
            }
        } else {
            if (getMaxPrice() == null || TextUtils.isEmpty(getMaxPrice())) {
                if (rentSale == "0") {
                    return getMinPrice() + "元/平米/月以上";
                } else {
                    return getMinPrice() + "元/平米以上";
                }
            } else {
                // With both bounds set, for example min "50" and max "100" when leasing, the
                // result is "50-100元/平米/月".
                if (rentSale == "0") {
                    return getMinPrice() + "-" + getMaxPrice() + "元/平米/月";

                } else {
                    return getMinPrice() + "-" + getMaxPrice() + "元/平米";
                }
            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
