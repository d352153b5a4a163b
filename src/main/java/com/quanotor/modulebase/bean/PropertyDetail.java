/*
 * Describes one cell of a property or unit detail grid. itemType picks a unit, selling point or
 * information row, and spanSize tells how many grid columns the cell takes, 1 or 2. Key and value
 * come only from the four-argument constructor or their setters, while unit and houseSelling are
 * filled only through setters.
 */
package com.quanotor.modulebase.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 描述：  物业 /单位详情实体类
 */
public class PropertyDetail implements MultiItemEntity {

    //物业单位
    public static final int PROPERTY_DETAIL_PROPERTY_UNIT = 0;
    //卖点
    public static final int PROPERTY_DETAIL_SELLING_POINT = 1;
    //物业信息
    public static final int PROPERTY_DETAIL_PROPERTY_INFOMATION = 2;

    public static final int PROPERTY_DETAIL_SPANSIZE_1 = 1;

    public static final int PROPERTY_DETAIL_SPANSIZE_2 = 2;

    /**
     * Both constructors overwrite this default, so every instance takes the span the caller
     * passes.
     */
    private int spanSize=PROPERTY_DETAIL_SPANSIZE_2;
    private int itemType;
    private String key;
    private String value;

    private ResHouseDetail.SaleHouseModelAppListBean unit;
    private String houseSelling;


    /**
     * Leaves key, value, unit and houseSelling null.
     */
    public PropertyDetail(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }


    public PropertyDetail(int itemType, int spanSize, String key, String value) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.key = key;
        this.value = value;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public ResHouseDetail.SaleHouseModelAppListBean getUnit() {
        return unit;
    }

    public void setUnit(ResHouseDetail.SaleHouseModelAppListBean unit) {
        this.unit = unit;
    }

    public String getHouseSelling() {
        return houseSelling;
    }

    public void setHouseSelling(String houseSelling) {
        this.houseSelling = houseSelling;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Returns the constructor's itemType; with no setter, it stays fixed for the object's life.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
