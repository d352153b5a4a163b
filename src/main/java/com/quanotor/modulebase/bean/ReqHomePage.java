/*
 * Request for one page of home-page data in a city; cityCode is an int here, while ReqCompleteInfo
 * carries it as a String.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqHomePage implements Serializable {

    private int currentPage;
    private int pageRows;
    private int cityCode;

    public ReqHomePage(int currentPage, int pageRows, int cityCode) {
        this.currentPage = currentPage;
        this.pageRows = pageRows;
        this.cityCode = cityCode;
    }
}
