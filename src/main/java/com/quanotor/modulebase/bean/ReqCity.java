/*
 * Request body naming a city, fixed at construction.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqCity implements Serializable {

    private String cityName;

    public ReqCity(String cityName) {
        this.cityName = cityName;
    }
}
