/*
 * A read-only view of a user's company and shop binding, filled only through serialization or
 * reflection since there are no setters.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResCompleteInfo implements Serializable {

    private int userId;
    private int companyId;
    /**
     * shopId is a String, so a missing value is null, while the int userId and companyId read 0
     * when absent.
     */
    private String shopId;
    private String companyName;
    /**
     * The getter name follows this exact field spelling; renaming one without the other breaks the
     * pairing and changes the serialized field name.
     */
    private String shortCopanyName;
    private String shopName;
    private int bindType;
    private String address;
    private String signCode;

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getShortCopanyName() {
        return shortCopanyName;
    }

    public String getShopName() {
        return shopName;
    }

    public int getBindType() {
        return bindType;
    }

    public String getAddress() {
        return address;
    }

    public String getSignCode() {
        return signCode;
    }
}
