/*
 * Holds one row of a house-type list filter, either a heading or a selectable condition, told
 * apart by filterType, which getItemType reports to the multi-type list. A condition carries a
 * sale type code and label, plus an optional property type, region, price range and area range.
 * isSelected records whether the row is picked.
 */
package com.quanotor.modulebase.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 描述：  户型列表筛选条件
 */
public class HouseTypeListFilterBean implements MultiItemEntity {

    //0 出租 1 出售
    private String mSaleTypeCode;
    //内容
    private String mSaleTypeContent;
    //0 写字楼 1 厂房 2 土地 3 综合体
    private Integer mType;
    //城市编码
    private String regionCode;
    //区域内容
    private String regionContent;
    //最小单价
    private Integer mPriceLower;
    //最大单价
    private Integer mPriceUpper;
    //面积下限
    private Integer mAreaLower;
    //面积上限
    private Integer mAreaUpper;


    //类型 0 标题，1内容筛选条件
    private int filterType;

    //选中状态
    private boolean isSelected;


    /**
     * Short form for sale-type rows; mType, the region fields and every price and area bound stay
     * null.
     */
    public HouseTypeListFilterBean(int filterType, String mSaleTypeCode, String mSaleTypeContent) {
        this.filterType = filterType;
        this.mSaleTypeCode = mSaleTypeCode;
        this.mSaleTypeContent = mSaleTypeContent;
    }

    /**
     * The bounds are boxed Integers, so null can be passed for either end of a range. The
     * parameter order puts mType before the sale type code, unlike the field order.
     */
    public HouseTypeListFilterBean(int filterType, Integer mType, String mSaleTypeCode, String mSaleTypeContent,
                                   String regionCode, String regionContent, Integer mPriceLower,
                                   Integer mPriceUpper, Integer mAreaLower, Integer mAreaUpper) {
        this.filterType = filterType;
        this.mType = mType;
        this.mSaleTypeCode = mSaleTypeCode;
        this.mSaleTypeContent = mSaleTypeContent;
        this.regionCode = regionCode;
        this.regionContent = regionContent;
        this.mPriceLower = mPriceLower;
        this.mPriceUpper = mPriceUpper;
        this.mAreaLower = mAreaLower;
        this.mAreaUpper = mAreaUpper;
    }


    @Override
    public int getItemType() {
        return filterType;
    }

    /**
     * Changing filterType changes what getItemType reports, so the row's view type follows it.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Per the field note, 0 to 3 stand for office building, factory, land and complex; the value
     * is null when the short constructor was used.
     */
    public Integer getType() {
        return mType;
    }

    public void setType(Integer type) {
        mType = type;
    }

    /**
     * Code string, 0 for rent and 1 for sale per the field note, kept apart from the display text
     * in mSaleTypeContent.
     */
    public String getmSaleTypeCode() {
        return mSaleTypeCode;
    }

    public void setmSaleTypeCode(String mSaleTypeCode) {
        this.mSaleTypeCode = mSaleTypeCode;
    }

    public String getSaleTypeContent() {
        return mSaleTypeContent;
    }

    public void setSaleTypeContent(String saleTypeContent) {
        mSaleTypeContent = saleTypeContent;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionContent() {
        return regionContent;
    }

    public void setRegionContent(String regionContent) {
        this.regionContent = regionContent;
    }

    /**
     * May be null, and unboxing null into an int throws NullPointerException.
     */
    public Integer getPriceLower() {
        return mPriceLower;
    }

    public void setPriceLower(Integer priceLower) {
        mPriceLower = priceLower;
    }

    public Integer getPriceUpper() {
        return mPriceUpper;
    }

    public void setPriceUpper(Integer priceUpper) {
        mPriceUpper = priceUpper;
    }

    public Integer getAreaLower() {
        return mAreaLower;
    }

    public void setAreaLower(Integer areaLower) {
        mAreaLower = areaLower;
    }

    public Integer getAreaUpper() {
        return mAreaUpper;
    }

    public void setAreaUpper(Integer areaUpper) {
        mAreaUpper = areaUpper;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
