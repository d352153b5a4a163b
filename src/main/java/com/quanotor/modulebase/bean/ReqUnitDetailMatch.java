/*
 * Carries an id together with a page size and page number, all fixed at construction, for a paged
 * lookup.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqUnitDetailMatch implements Serializable {

    private String id;
    private int pageRows;
    private int currentPage;

    public ReqUnitDetailMatch(String id, int pageRows, int currentPage) {
        this.id = id;
        this.pageRows = pageRows;
        this.currentPage = currentPage;
    }
}
