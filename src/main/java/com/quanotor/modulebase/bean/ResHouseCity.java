/*
 * A city as numeric code and name, read-only; code reads 0 when unfilled.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResHouseCity implements Serializable {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
