/*
 * Same shape as ReqHouseDetail: a single house id set once in the constructor.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqHouseDetailMessage implements Serializable {

    private String houseId;

    public ReqHouseDetailMessage(String houseId) {
        this.houseId = houseId;
    }
}
