/*
 * Holds a page size and a page number for a request; no member reads the fields back.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqMessage implements Serializable {

    private int pageRows;
    private int currentPage;

    public ReqMessage(int pageRows, int currentPage) {
        this.pageRows = pageRows;
        this.currentPage = currentPage;
    }
}
