/*
 * Holds a city name and a city code, with no setters. The code is an int here, while CityEvent
 * keeps its code as text, so the two events do not share one code type.
 */
package com.quanotor.modulebase.event;

/**
 * Switch of the selected city (an event, despite its name): the navigation screen stores it and
 * the home tab shows and reloads it.
 */
public class HousePropertyDetailPresenter {
    String cityName;
    int cityCode;

    public HousePropertyDetailPresenter(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * The same value as getCityName, under the name the home tab calls.
     */
    public String getCity() {
        return cityName;
    }

    public int getCityCode() {
        return cityCode;
    }
}
