/*
 * Holds the details of one unit within a house, linked by houseId, with measurements, lease terms,
 * coded attributes and images. All fields are read-only, so values arrive only through
 * serialization or reflection.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * houseImg holds the image urls separated by commas.
 */
public class ResUnitDetail implements Serializable {

    private String id;
    private String houseId;
    private int houseType;
    private int rentSaleType;
    private String name;
    /**
     * Area, price and the dimensions are strings, so callers parse them before arithmetic and must
     * handle null or non-numeric text.
     */
    private String area;
    private String shortestLease;
    private String price;
    private String freeRent;
    private String width;
    private String length;
    private String height;
    private String scalage;
    /**
     * The coded attributes are ints that read 0 when unfilled, so a missing value looks the same
     * as code 0.
     */
    private int buildingStructure;
    private int decorate;
    private String orientations;
    /**
     * orientationsValue, landUseValue and transferTypeValue sit beside the coded fields, but
     * nothing here maps a code to its value, so both have to arrive filled.
     */
    private String orientationsValue;
    private String landUseValue;
    private String transferTypeValue;
    private int plantFloor;
    private int landUse;
    private int transferYears;
    private int transferType;
    /**
     * Unlike the Integer bounds in ResPriceRange, these ints can't be null, so a missing bound
     * reads as 0.
     */
    private int stationLower;
    private int stationUpper;
    private String describe;
    private String houseImg;

    public String getId() {
        return id;
    }

    public String getHouseId() {
        return houseId;
    }

    public int getHouseType() {
        return houseType;
    }

    public int getRentSaleType() {
        return rentSaleType;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getShortestLease() {
        return shortestLease;
    }

    public String getPrice() {
        return price;
    }

    public String getFreeRent() {
        return freeRent;
    }

    public String getWidth() {
        return width;
    }

    public String getLength() {
        return length;
    }

    public String getHeight() {
        return height;
    }

    public String getScalage() {
        return scalage;
    }

    public int getBuildingStructure() {
        return buildingStructure;
    }

    public int getDecorate() {
        return decorate;
    }

    public String getOrientations() {
        return orientations;
    }

    public String getOrientationsValue() {
        return orientationsValue;
    }

    public String getLandUseValue() {
        return landUseValue;
    }

    public String getTransferTypeValue() {
        return transferTypeValue;
    }

    public int getPlantFloor() {
        return plantFloor;
    }

    public int getLandUse() {
        return landUse;
    }

    public int getTransferYears() {
        return transferYears;
    }

    public int getTransferType() {
        return transferType;
    }

    public int getStationLower() {
        return stationLower;
    }

    public int getStationUpper() {
        return stationUpper;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHouseImg() {
        return houseImg;
    }
}
