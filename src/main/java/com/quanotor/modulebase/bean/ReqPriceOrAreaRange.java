/*
 * Request parameters for fetching a price or area range: a type string, city, property type and
 * sale type.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * 描述：  定价/面积范围入参实体类
 */
public class ReqPriceOrAreaRange implements Serializable {
    /**
     * 类型 0：总价；1总单价；2面积
     */
    private String type;
    /**
     * 城市编码
     */
    private Integer cityCode;
    /**
     * 物业类型
     */
    private int houseType;
    /**
     * 售租类型
     */
    private Integer rentSaleType;

    /**
     * cityCode and rentSaleType are boxed and may be null, while houseType is a primitive int and
     * always has a value.
     */
    public ReqPriceOrAreaRange(String type, Integer cityCode, int houseType, Integer rentSaleType) {
        this.type = type;
        this.cityCode = cityCode;
        this.houseType = houseType;
        this.rentSaleType = rentSaleType;
    }

    /**
     * String code: per the field note, "0" is total price, "1" unit price and "2" area.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    /**
     * Unboxing a null result into an int throws NullPointerException.
     */
    public Integer getRentSaleType() {
        return rentSaleType;
    }

    public void setRentSaleType(Integer rentSaleType) {
        this.rentSaleType = rentSaleType;
    }
}
