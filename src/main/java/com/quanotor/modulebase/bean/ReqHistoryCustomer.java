/*
 * Paged query for a house's customer history by keyword. With only the default constructor, each
 * field is set by setter and an unset int stays 0, e.g. pageRows.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqHistoryCustomer implements Serializable {

    private String houseId;
    private String keyWord;
    private int currentPage;
    private int pageRows;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageRows(int pageRows) {
        this.pageRows = pageRows;
    }
}
