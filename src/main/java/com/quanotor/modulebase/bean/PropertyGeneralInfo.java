/*
 * Mutable header data for a property: title, address, a single price and a min-max range, a
 * special label, coordinates and tag texts with colours. Every field has a setter; specialLabel
 * alone has no getter, so it can be set but never read back through this class.
 */
package com.quanotor.modulebase.bean;

import java.util.List;

public class PropertyGeneralInfo {

    private String title;
    private String address;
    private String minPrice;
    private String maxPrice;
    private String price;
    private String specialLabel;
    /**
     * Kept as strings; a caller needing numbers must parse them and handle null or empty values.
     */
    private String longitude;
    private String latitude;
    private List<String> tagStrings;
    /**
     * Linked to tagStrings only by position; nothing here checks that both lists are set or
     * equally long.
     */
    private List<int[]> tagColors;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecialLabel(String specialLabel) {
        this.specialLabel = specialLabel;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public List<String> getTagStrings() {
        return tagStrings;
    }

    public void setTagStrings(List<String> tagStrings) {
        this.tagStrings = tagStrings;
    }

    public List<int[]> getTagColors() {
        return tagColors;
    }

    public void setTagColors(List<int[]> tagColors) {
        this.tagColors = tagColors;
    }
}
