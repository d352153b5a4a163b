/*
 * A lower and an upper bound, read-only; boxed Integers let either side be null, which an int
 * could not.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * A null bound means the range is open on that side.
 */
public class ResPriceOrAreaRange implements Serializable {

    private Integer lower;
    private Integer upper;

    public Integer getLower() {
        return lower;
    }

    public Integer getUpper() {
        return upper;
    }
}
