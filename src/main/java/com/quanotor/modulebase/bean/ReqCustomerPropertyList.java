/*
 * Paged customer-property query; keyWord, currentPage and status have setters, so one object can
 * be reused while paging, searching or filtering, while pageRows stays as constructed.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * status null asks for every status.
 */
public class ReqCustomerPropertyList implements Serializable {

    private String keyWord;
    private int pageRows;
    private int currentPage;
    /**
     * Integer rather than int so that null can be sent.
     */
    private Integer status;

    public ReqCustomerPropertyList(String keyWord, int pageRows, int currentPage, Integer status) {
        this.keyWord = keyWord;
        this.pageRows = pageRows;
        this.currentPage = currentPage;
        this.status = status;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
