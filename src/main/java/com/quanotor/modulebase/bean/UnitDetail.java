/*
 * Models one row of a multi-type detail list for a shop unit. It implements the list library's
 * MultiItemEntity, so a multi-item adapter reads getItemType to choose the layout for each row.
 * The constructor fixes the row's item type and houseType. Each section has its own nested data
 * slot: main info, general info, commission, similar-list title, house-type list and property
 * info. Callers fill these slots through setters. The nested beans hold parsed values, and their
 * getters blank zero-valued measurement text and turn int codes into display labels.
 */
package com.quanotor.modulebase.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商铺详情
 */

public class UnitDetail implements MultiItemEntity {
    /**
     * These six distinct codes, running 1 to 6, are the values a row can report through
     * getItemType. Changing one changes which view type every row built with it reports.
     */
    public static final int UNIT_DETAIL_MAIN_INFO = 1;
    public static final int UNIT_DETAIL_GENERAL_INFO = 2;
    public static final int UNIT_DETAIL_COMMISSION = 3;
    public static final int UNIT_DETAIL_PROPERTY_DETAIL = 4;
    public static final int UNIT_DETAIL_SIMILARLIST_TITLE = 5;
    public static final int UNIT_DETAIL_SIMILARLIST_ITEM = 6;
    private MainInfoBean mainInfo;
    /**
     * This field is set only by the constructor and has no setter, so a row keeps its item type
     * for its whole life.
     */
    private int itemType;

    private GeneralInfoBean generalInfo;
    private PropertyCommission propertyCommissionInfo;
    private SimilarTitle similarTitleBean;
    /**
     * The constructor does not set rentSaleType, so it stays 0 until setRentSaleType is called.
     */
    private int rentSaleType;
    private HouseTypeListBean houseTypeListBean;

    /**
     * Every slot other than itemType and houseType starts out null or 0. houseType is declared
     * below this constructor, which Java allows because field declarations are initialised before
     * the constructor body runs.
     */
    public UnitDetail(int itemType, int houseType) {
        this.itemType = itemType;
        this.houseType = houseType;
    }

    private PropertyInfoBean propertyInfoBean;

    private int houseType;

    public MainInfoBean getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfoBean mainInfo) {
        this.mainInfo = mainInfo;
    }

    public GeneralInfoBean getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(GeneralInfoBean generalInfo) {
        this.generalInfo = generalInfo;
    }

    public PropertyCommission getPropertyCommissionInfo() {
        return propertyCommissionInfo;
    }

    public void setPropertyCommissionInfo(PropertyCommission propertyCommissionInfo) {
        this.propertyCommissionInfo = propertyCommissionInfo;
    }

    public SimilarTitle getSimilarTitleBean() {
        return similarTitleBean;
    }

    public void setSimilarTitleBean(SimilarTitle similarTitleBean) {
        this.similarTitleBean = similarTitleBean;
    }

    public HouseTypeListBean getHouseTypeListBean() {
        return houseTypeListBean;
    }

    public void setHouseTypeListBean(HouseTypeListBean houseTypeListBean) {
        this.houseTypeListBean = houseTypeListBean;
    }

    public PropertyInfoBean getPropertyInfoBean() {
        return propertyInfoBean;
    }

    public void setPropertyInfoBean(PropertyInfoBean propertyInfoBean) {
        this.propertyInfoBean = propertyInfoBean;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public int getRentSaleType() {
        return rentSaleType;
    }

    public void setRentSaleType(int rentSaleType) {
        this.rentSaleType = rentSaleType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Holds the headline figures for the unit. Values are kept as strings exactly as received, and
     * blanking happens only when they are read.
     */
    public static class MainInfoBean {
        /**
         * Getters of numeric text return "" when the value is zero ("0", "0.0", "0.00").
         */
        private String price;//租金或总价
        private String title;
        private String area;//面积
        private String shortestLease;
        private String freeRent;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            // TextUtils.equals returns false when one side is null, so a null price fails all
            // three comparisons and is returned as null rather than "". Only three exact spellings
            // are blanked: "0.00" gives "", but "0.000", "-0" or " 0" come back unchanged, as does
            // "12.5".
            return !TextUtils.equals(this.price, "0") && !TextUtils.equals(this.price, "0.0") && !TextUtils.equals(this.price, "0.00")
                    ? this.price : "";
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getArea() {
            // This uses the same zero-blanking as getPrice. It matches text only and does not
            // compare numbers.
            return !TextUtils.equals(this.area, "0") && !TextUtils.equals(this.area, "0.0") && !TextUtils.equals(this.area, "0.00")
                    ? this.area : "";
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getShortestLease() {
            return !TextUtils.equals(this.shortestLease, "0") && !TextUtils.equals(this.shortestLease, "0.0") && !TextUtils.equals(this.shortestLease, "0.00")
                    ? this.shortestLease : "";
        }

        public void setShortestLease(String shortestLease) {
            this.shortestLease = shortestLease;
        }

        public String getFreeRent() {
            return !TextUtils.equals(this.freeRent, "0") && !TextUtils.equals(this.freeRent, "0.0") && !TextUtils.equals(this.freeRent, "0.00")
                    ? this.freeRent : "";
        }

        public void setFreeRent(String freeRent) {
            this.freeRent = freeRent;
        }
    }

    /**
     * Mixes raw int codes with label helpers and with separate text fields. The width, length,
     * area and height getters blank zero text the same way MainInfoBean does. Scalage,
     * airConditioner and propertyFee are returned exactly as stored.
     */
    public static class GeneralInfoBean {

        /**
         * length :            长
         * width :             宽
         * area :              面积
         * plantFloor :        楼层
         * height :            层高
         * scalage :           实用率
         * buildingStructure : 建筑结构   0.标准 1.铁皮房 2.钢结构 3.其它（民房）
         * decorate :          装修情况   0.毛坯 1.普装 2.精装 3.豪装
         * airConditioner :    空调
         * propertyFee :       物管费
         */

        private String length;
        private String area;
        /**
         * Int fields default to 0 when never set, so here an absent value cannot be told apart
         * from a real 0.
         */
        private int plantFloor;
        private String height;
        private String scalage;
        private int buildingStructure;
        private int decorate;
        private String orientations;
        private int landUse;
        private int transferYears;
        /**
         * stationUpper and stationLower are independent ints, and nothing checks the order between
         * them.
         */
        private int stationUpper;
        private int stationLower;
        private int transferType;
        private String airConditioner;
        private String propertyFee;
        private String describe;
        /**
         * The landUseValue, orientationsValue and transferTypeValue strings sit beside the
         * landUse, orientations and transferType fields. No code here derives one from the other,
         * so each pair agrees only if both halves are set.
         */
        private String landUseValue;
        private String orientationsValue;
        private String transferTypeValue;

        private String width;

        public String getWidth() {
            return !TextUtils.equals(this.width, "0") && !TextUtils.equals(this.width, "0.0") && !TextUtils.equals(this.width, "0.00")
                    ? this.width : "";
        }

        public void setWidth(String width) {
            this.width = width;
        }

        /**
         * A floor of 0 is returned as is, unlike the string measurements below, which are blanked
         * when zero.
         */
        public int getPlantFloor() {
            return plantFloor;
        }

        public void setPlantFloor(int plantFloor) {
            this.plantFloor = plantFloor;
        }

        public String getLength() {
            return !TextUtils.equals(this.length, "0") && !TextUtils.equals(this.length, "0.0") && !TextUtils.equals(this.length, "0.00")
                    ? this.length : "";
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getArea() {
            return !TextUtils.equals(this.area, "0") && !TextUtils.equals(this.area, "0.0") && !TextUtils.equals(this.area, "0.00")
                    ? this.area : "";
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHeight() {
            return !TextUtils.equals(this.height, "0") && !TextUtils.equals(this.height, "0.0") && !TextUtils.equals(this.height, "0.00")
                    ? this.height : "";
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getScalage() {
            // This value is returned raw, so a "0" here is shown as it is, unlike the measurement
            // getters around it.
            return scalage;
        }

        public void setScalage(String scalage) {
            this.scalage = scalage;
        }

        public int getBuildingStructure() {
            return buildingStructure;
        }

        /**
         * Codes outside 0 to 3 keep the fallback 暂无数据. A field that was never set holds 0, so it
         * reads as the first label, 标准, not the fallback. For example, code 2 gives 钢结构 and code 7
         * gives the fallback.
         */
        public String getBuildingStructureText() {
            String text = "暂无数据";
            switch (buildingStructure) {
                case 0:
                    text = "标准";
                    break;
                case 1:
                    text = "铁皮房";
                    break;
                case 2:
                    text = "钢结构";
                    break;
                case 3:
                    text = "其它（民房）";
                    break;
            }
            return text;
        }

        public void setBuildingStructure(int buildingStructure) {
            this.buildingStructure = buildingStructure;
        }

        public int getDecorate() {
            return decorate;
        }

        /**
         * The decoration code uses the same scheme as getBuildingStructureText. Codes 0 to 3 get a
         * label and anything else gets the fallback. An unset field reads as code 0, which is 毛坯.
         */
        public String getDecorateText() {
            String text = "暂无数据";
            switch (decorate) {
                case 0:
                    text = "毛坯";
                    break;
                case 1:
                    text = "普装";
                    break;
                case 2:
                    text = "精装";
                    break;
                case 3:
                    text = "豪装";
                    break;
            }
            return text;
        }

        public void setDecorate(int decorate) {
            this.decorate = decorate;
        }

        public String getOrientations() {
            return orientations;
        }

        public void setOrientations(String orientations) {
            this.orientations = orientations;
        }

        public int getLandUse() {
            return landUse;
        }

        public void setLandUse(int landUse) {
            this.landUse = landUse;
        }

        public int getTransferYears() {
            return transferYears;
        }

        public void setTransferYears(int transferYears) {
            this.transferYears = transferYears;
        }

        public int getStationLower() {
            return stationLower;
        }

        public void setStationLower(int stationLower) {
            this.stationLower = stationLower;
        }

        public int getStationUpper() {
            return stationUpper;
        }

        public void setStationUpper(int stationUpper) {
            this.stationUpper = stationUpper;
        }

        public String getOrientationsValue() {
            return orientationsValue;
        }

        public void setOrientationsValue(String orientationsValue) {
            this.orientationsValue = orientationsValue;
        }

        public int getTransferType() {
            return transferType;
        }

        public void setTransferType(int transferType) {
            this.transferType = transferType;
        }

        public String getLandUseValue() {
            return landUseValue;
        }

        public void setLandUseValue(String landUseValue) {
            this.landUseValue = landUseValue;
        }

        public String getTransferTypeValue() {
            return transferTypeValue;
        }

        public void setTransferTypeValue(String transferTypeValue) {
            this.transferTypeValue = transferTypeValue;
        }

        public String getAirConditioner() {
            return airConditioner;
        }

        public void setAirConditioner(String airConditioner) {
            this.airConditioner = airConditioner;
        }

        public String getPropertyFee() {
            return propertyFee;
        }

        public void setPropertyFee(String propertyFee) {
            this.propertyFee = propertyFee;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * Holds a single count and is kept in the outer class's similarTitleBean slot.
     */
    public static class SimilarTitle {
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    /**
     * Longitude and latitude are kept as strings, so any caller that needs numbers must parse them
     * and handle null or malformed text. lngLatImageUrl is stored next to them, and nothing here
     * keeps it consistent with the coordinates.
     */
    public static class PropertyInfoBean {
        private String propertyName;
        private String propertyAddress;
        private String lngLatImageUrl;
        private String traffic;
        private String longitude;
        private String latitude;

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getPropertyAddress() {
            return propertyAddress;
        }

        public void setPropertyAddress(String propertyAddress) {
            this.propertyAddress = propertyAddress;
        }

        public String getLngLatImageUrl() {
            return lngLatImageUrl;
        }

        public void setLngLatImageUrl(String lngLatImageUrl) {
            this.lngLatImageUrl = lngLatImageUrl;
        }

        public String getTraffic() {
            return traffic;
        }

        public void setTraffic(String traffic) {
            this.traffic = traffic;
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
    }


}
