/*
 * Wraps one id, fixed at construction, for a unit detail request.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqUnitDetail implements Serializable {

    private String id;

    public ReqUnitDetail(String id) {
        this.id = id;
    }
}
