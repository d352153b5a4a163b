/*
 * A house-type list row from the server that can also be built locally as a divider row.
 * getItemType returns type, so the multi-item recycler adapter chooses each row's layout from it.
 * The row and its nested SaleHouseBean are Serializable so a row can go into an Intent or Bundle;
 * serialising it also requires SaleCommissionTypeListBean to be Serializable.
 */
package com.quanotor.modulebase.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HouseTypeListBean implements MultiItemEntity, Serializable {

    /**
     * Only the constructor sets a field; with no setters, new HouseTypeListBean(-1) keeps null
     * strings and zero numbers everywhere else.
     */
    private int type;
    private String id;
    private int similarNumber;
    private String houseImg;
    private int decorate;
    private String area;
    private String transferYears;
    private String price;
    private SaleCommissionTypeListBean saleCommissionType;
    private SaleHouseBean saleHouse;

    /**
     * type -1 makes the divider row between real and similar listings; rows read from the
     * server are type 0.
     */
    public HouseTypeListBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getSimilarNumber() {
        return similarNumber;
    }

    public String getHouseImg() {
        return houseImg;
    }

    public int getDecorate() {
        return decorate;
    }

    public String getArea() {
        return area;
    }

    public String getTransferYears() {
        return transferYears;
    }

    public String getPrice() {
        return price;
    }

    public SaleCommissionTypeListBean getSaleCommissionType() {
        return saleCommissionType;
    }

    public SaleHouseBean getSaleHouse() {
        return saleHouse;
    }

    @Override
    public int getItemType() {
        // Same value as getType, e.g. -1 for a divider row.
        return type;
    }

    /**
     * Read-only nested data, serialised together with its row.
     */
    public static class SaleHouseBean implements Serializable {

        private String id;
        private String houseTitle;
        private String trafficSimple;
        private String cityName;
        private String areaName;

        public String getId() {
            return id;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getTrafficSimple() {
            return trafficSimple;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
