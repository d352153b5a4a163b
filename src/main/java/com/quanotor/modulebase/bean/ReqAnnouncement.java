/*
 * Request for one page of a house's announcements of one type; every field is fixed at
 * construction.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqAnnouncement implements Serializable {

    private long houseId;
    private int type;
    private int currentPage;

    public ReqAnnouncement(long houseId, int type, int currentPage) {
        this.houseId = houseId;
        this.type = type;
        this.currentPage = currentPage;
    }
}
