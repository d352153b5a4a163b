/*
 * Holds the home page content: a list of banners and a list of houses, each house carrying one
 * commission type. All fields are read-only, and either list may be null when absent.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResHomePage implements Serializable {

    private List<SaleBannerListBean> saleBannerList;
    private List<SaleHouseListBean> saleHouseList;

    public List<SaleBannerListBean> getSaleBannerList() {
        return saleBannerList;
    }

    public List<SaleHouseListBean> getSaleHouseList() {
        return saleHouseList;
    }

    public static class SaleBannerListBean implements Serializable {

        private String url;
        private String linkUrl;
        private String name;
        private String shareContent;
        private String shareTitle;
        private String shareImg;
        private String shareUrl;
        /**
         * An int that reads 0 when unfilled; this class attaches no meaning to its values.
         */
        private int accessAuthority;

        public String getUrl() {
            return url;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getName() {
            return name;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImg() {
            return shareImg;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getAccessAuthority() {
            return accessAuthority;
        }
    }

    public static class SaleHouseListBean implements Serializable {

        private String id;
        /**
         * houseType and rentSaleType are ints that read 0 when unfilled, so a missing value looks
         * the same as code 0.
         */
        private int houseType;
        private String coverImgUrl;
        private String houseTitle;
        /**
         * A String here, while ResPropertyList.ListBean keeps minPrice as a float, so the same
         * price needs different handling in the two row types.
         */
        private String minPrice;
        private int rentSaleType;
        private String addressDetail;
        /**
         * A single SaleCommissionTypeListBean, not a list as in ResHouseDetail; getTypeText on it
         * turns type 1 into 固定佣金.
         */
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

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public int getRentSaleType() {
            return rentSaleType;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public SaleCommissionTypeListBean getSaleCommissionType() {
            return saleCommissionType;
        }
    }
}
