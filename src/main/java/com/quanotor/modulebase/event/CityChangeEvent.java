package com.quanotor.modulebase.event;

/**
 * Posted without a city to reread the unread count, or with the city picked on the city screen.
 */
public class CityChangeEvent {
    String cityName;
    int cityCode;

    public CityChangeEvent() {
    }

    public CityChangeEvent(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
}
