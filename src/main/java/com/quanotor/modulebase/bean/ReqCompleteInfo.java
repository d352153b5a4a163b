/*
 * Request body for completing a profile: real name, city name and code, a sign code and a card
 * image url, all fixed at construction; only signCode can be read back.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqCompleteInfo implements Serializable {

    private String realName;
    private String cityName;
    private String cityCode;
    private String signCode;
    private String cardUrl;

    public ReqCompleteInfo(String realName, String cityName, String cityCode, String signCode, String cardUrl) {
        this.realName = realName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.signCode = signCode;
        this.cardUrl = cardUrl;
    }

    public String getSignCode() {
        return signCode;
    }
}
