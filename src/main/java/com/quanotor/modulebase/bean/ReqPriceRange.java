/*
 * Request parameters for fetching a pricing range, with city, sale type, pricing type and property
 * type.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * 描述：  定价范围入参实体类
 */
public class ReqPriceRange implements Serializable {
    /**
     * 城市
     */
    private int cityCode;
    /**
     * 售租类型
     */
    private int rentSaleType;
    /**
     * 定价类型
     */
    private String type;
    /**
     * 物业类型
     */
    private int houseType;


    /**
     * All numeric fields are primitive ints, so none can be null; only type, a String, can be.
     */
    public ReqPriceRange(int cityCode, int rentSaleType, String type, int houseType) {
        this.cityCode = cityCode;
        this.rentSaleType = rentSaleType;
        this.type = type;
        this.houseType = houseType;
    }

    /**
     * The only constructor always sets cityCode, so it is 0 only if the caller passed 0.
     */
    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getRentSaleType() {
        return rentSaleType;
    }

    public void setRentSaleType(int rentSaleType) {
        this.rentSaleType = rentSaleType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }
}
