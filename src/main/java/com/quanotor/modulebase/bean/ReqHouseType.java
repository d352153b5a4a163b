/*
 * Collects the query parameters for a house-type list request: property type, rent or sale, price
 * and area bounds, sort order, city, area, keyword and paging. Every setter returns this, so a
 * request can be built as one chain, for example new
 * ReqHouseType().setHouseType(1).setCurrentPage(1). It implements Serializable, so it can be
 * passed whole where a serializable object is required.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * 描述： 户型列表入参实体类
 */
public class ReqHouseType implements Serializable {

    /**
     * Neither constructor sets this, so it stays null unless setHouseId is called.
     */
    private String houseId;
    /**
     * 物业分类0:写字楼；1：厂房；2：土地；3：综合体
     */
    private int houseType;
    /**
     * 售租 0:出租；1：出售
     */
    private int rentSaleType;
    /**
     * 定价，最小
     */
    private String minPrice;
    /**
     * 定价，最大
     */
    private String maxPrice;
    /**
     * 面积，最小
     */
    private String minArea;
    /**
     * 面积，最大
     */
    private String maxArea;
    /**
     * 价格排序 0：由高到低 ；1：由低到高
     */
    private Integer priceSort;
    /**
     * 城市
     */
    private int cityCode;
    /**
     * 区域
     */
    private String areaCode;
    /**
     * 重点词
     */
    private String houseTitle;
    /**
     * 分页条数
     */
    private int pageRows;
    /**
     * 当前页码
     */
    private int currentPage;
    /**
     * 点击相似参数 1：是；0：否
     */
    private Integer clickSimilarFlag;

    /**
     * Leaves houseType 0 (写字楼), rentSaleType 0 (出租), pageRows and currentPage 0, and every
     * reference field null.
     */
    public ReqHouseType() {
    }

    /**
     * Sets everything except houseId and clickSimilarFlag, which stay null; priceSort may be null
     * because it is boxed.
     */
    public ReqHouseType(int houseType, int rentSaleType, String minPrice, String maxPrice, String minArea, String maxArea, Integer priceSort, int cityCode, String areaCode, String houseTitle, int pageRows, int currentPage) {
        this.houseType = houseType;
        this.rentSaleType = rentSaleType;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.priceSort = priceSort;

        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.houseTitle = houseTitle;
        this.pageRows = pageRows;
        this.currentPage = currentPage;
    }

    public String getHouseId() {
        return houseId;
    }

    public ReqHouseType setHouseId(String houseId) {
        this.houseId = houseId;
        return this;
    }

    public int getHouseType() {
        return houseType;
    }

    public ReqHouseType setHouseType(int houseType) {
        this.houseType = houseType;
        return this;
    }

    public int getRentSaleType() {
        return rentSaleType;
    }

    public ReqHouseType setRentSaleType(int rentSaleType) {
        this.rentSaleType = rentSaleType;
        return this;
    }

    public String getMinPrice() {
        return minPrice;
    }

    /**
     * Prices and areas are strings, so no range check is made, and a minimum above the maximum is
     * stored as given.
     */
    public ReqHouseType setMinPrice(String minPrice) {
        this.minPrice = minPrice;
        return this;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public ReqHouseType setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
        return this;
    }

    public String getMinArea() {
        return minArea;
    }

    public ReqHouseType setMinArea(String minArea) {
        this.minArea = minArea;
        return this;
    }

    public String getMaxArea() {
        return maxArea;
    }

    public ReqHouseType setMaxArea(String maxArea) {
        this.maxArea = maxArea;
        return this;
    }

    public Integer getPriceSort() {
        return priceSort;
    }

    /**
     * Boxed, so it may be null as well as 0 (high to low) or 1 (low to high) per the field note.
     */
    public ReqHouseType setPriceSort(Integer priceSort) {
        this.priceSort = priceSort;
        return this;
    }

    public int getCityCode() {
        return cityCode;
    }

    /**
     * cityCode is a primitive int, so unlike the boxed fields it cannot be null and defaults to 0.
     */
    public ReqHouseType setCityCode(int cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public ReqHouseType setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public ReqHouseType setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
        return this;
    }

    public int getPageRows() {
        return pageRows;
    }

    public ReqHouseType setPageRows(int pageRows) {
        this.pageRows = pageRows;
        return this;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * currentPage and pageRows are not checked, so zero or negative values pass through unchanged.
     */
    public ReqHouseType setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public Integer getClickSimilarFlag() {
        return clickSimilarFlag;
    }

    /**
     * Boxed like priceSort, so null is possible besides the 1 and 0 that the field note defines.
     */
    public ReqHouseType setClickSimilarFlag(Integer clickSimilarFlag) {
        this.clickSimilarFlag = clickSimilarFlag;
        return this;
    }
}
