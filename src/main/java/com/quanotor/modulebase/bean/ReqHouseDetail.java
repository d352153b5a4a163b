/*
 * Request body naming one house by id, fixed at construction.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqHouseDetail implements Serializable {

    private String houseId;

    public ReqHouseDetail(String houseId) {
        this.houseId = houseId;
    }
}
