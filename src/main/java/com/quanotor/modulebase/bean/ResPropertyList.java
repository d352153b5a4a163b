/*
 * One page of property search results with a total row count, each row carrying one commission
 * type.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResPropertyList implements Serializable {

    private List<ListBean> list;
    /**
     * Kept apart from the list, so its value is not tied to list.size().
     */
    private int allRows;

    public List<ListBean> getList() {
        return list;
    }

    public int getAllRows() {
        return allRows;
    }

    public static class ListBean implements Serializable {

        private String id;
        /**
         * houseType and rentSaleType read 0 when unfilled, the same as code 0.
         */
        private int houseType;
        private String coverImgUrl;
        private String specialLabel;
        private String houseTitle;
        private String addressDetail;
        /**
         * A float, unlike the String minPrice in ResHomePage and ResHouseDetail; it reads 0.0 when
         * unfilled, so a missing price looks like a zero price.
         */
        private float minPrice;
        private int rentSaleType;
        private SaleCommissionTypeListBean saleCommissionType;

        public String getId() {
            return id;
        }

        public int getHouseType() {
            return houseType;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getSpecialLabel() {
            return specialLabel;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public float getMinPrice() {
            return minPrice;
        }

        public int getRentSaleType() {
            return rentSaleType;
        }

        public SaleCommissionTypeListBean getSaleCommissionType() {
            return saleCommissionType;
        }
    }
}
