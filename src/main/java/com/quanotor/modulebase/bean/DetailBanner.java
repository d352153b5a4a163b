/*
 * Holds the header data for a property detail screen: a banner image list, a numeric property
 * type, a building id and an image size. Both text getters turn the same houseType code into a
 * label, each through its own table, and return an empty string for codes they do not list.
 */
package com.quanotor.modulebase.bean;

import java.util.ArrayList;

/**
 * 描述： 物业详情头部
 */
public class DetailBanner {
    //banner
    private ArrayList<ImageBean> imags;
    //物业 类型
    private int houseType;
    //楼栋编码
    private int defId;
    //当前用户查看的图片尺寸
    private String bannerSize;

    /**
     * Only images and type are taken here; defId stays 0 and bannerSize stays null until their
     * setters run.
     */
    public DetailBanner(ArrayList<ImageBean> imags, int houseType) {
        this.imags = imags;
        this.houseType = houseType;
    }

    public ArrayList<ImageBean> getImags() {
        // A null list yields a fresh empty list that is not stored, so items added to it never
        // reach this bean.
        return imags == null ? new ArrayList<>() : imags;
    }

    public void setImags(ArrayList<ImageBean> imags) {
        this.imags = imags;
    }

    public int getHouseType() {
        return houseType;
    }

    /**
     * 物业大类
     */
    public String getPropertyTypeText() {
        String value = "";
        // Codes 0, 1 and 2 get labels; any other code, such as 3, returns the empty string.
        switch (houseType) {
            case 0:
                value = "写字楼";
                break;
            case 1:
                value = "产业园";
                break;
            case 2:
                value = "厂房";
                break;

        }
        return value;
    }

    /**
     * 物业分类
     */
    public String getUnitTypeText() {
        String value = "";
        // Codes 0 to 3 match the labels that FilterBean.setBuildingType turns into "0" to "3"; any
        // other code returns an empty string.
        switch (houseType) {
            case 0:
                value = "写字楼";
                break;
            case 1:
                value = "厂房";
                break;
            case 2:
                value = "土地";
                break;
            case 3:
                value = "综合体";
                break;
        }
        return value;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public int getDefId() {
        return defId;
    }

    public void setDefId(int defId) {
        this.defId = defId;
    }

    public String getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(String bannerSize) {
        this.bannerSize = bannerSize;
    }
}
