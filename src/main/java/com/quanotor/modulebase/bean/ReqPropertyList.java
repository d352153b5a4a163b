/*
 * Bundles the search criteria and the requested page for a property listing query, fixed at
 * construction since there are no setters.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * null leaves a criterion out of the search; houseTitle is the search keyword.
 */
public class ReqPropertyList implements Serializable {

    private String regionCode;
    private String regionName;
    private Integer rentSaleType;
    private Integer houseType;
    private String houseTitle;
    /**
     * Prices are strings, so the bounds go out as the caller formatted them, and nothing here
     * checks that min stays below max.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * Boxed like the criteria, so a null page is possible here, unlike the int page fields in
     * ReqMessage.
     */
    private Integer currentPage;

    public ReqPropertyList(String regionCode, String regionName, Integer rentSaleType, Integer houseType, String houseTitle, String minPrice, String maxPrice, Integer currentPage) {
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.rentSaleType = rentSaleType;
        this.houseType = houseType;
        this.houseTitle = houseTitle;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.currentPage = currentPage;
    }
}
