/*
 * Holds everything shown for one house: its main attributes, reporting rules, commission types,
 * unit models, contacts, notices and photos. All fields are read-only, so values arrive only
 * through serialization or reflection, and each list may be null when absent. The nested types are
 * separate from the look-alike classes in other response types, so a contact here is not a
 * ResCustomerDetail contact. The only logic is getHouseTypeText on the unit model, which maps its
 * house type code to a fixed label.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResHouseDetail implements Serializable {

    private String id;
    private String houseTitle;
    /**
     * houseType, rentSaleType and oneselfOperate are ints, so an unfilled value reads 0 and looks
     * the same as code 0.
     */
    private int houseType;
    private int rentSaleType;
    private int oneselfOperate;
    private String addressDetail;
    /**
     * Prices stay strings, unlike the float minPrice in ResPropertyList.ListBean, so any
     * comparison needs parsing first and must handle null or non-numeric text.
     */
    private String minPrice;
    private String maxPrice;
    private String specialLabel;
    /**
     * Coordinates are kept as strings; nothing here checks that they parse as numbers.
     */
    private String longitude;
    private String latitude;
    private String lngLatImageUrl;
    private String traffic;
    private String airConditioner;
    private String propertyFee;
    private String houseSelling;
    private String commissionSettle;
    private SaleReportParamBean saleReportParam;
    /**
     * A list of commission types, while the rows in ResHomePage and ResPropertyList carry just
     * one.
     */
    private List<SaleCommissionTypeListBean> saleCommissionTypeList;
    private List<SaleHouseModelAppListBean> saleHouseModelAppList;
    private List<SaleHouseContactsListBean> saleHouseContactsList;
    private List<SaleHouseNoticeListBean> saleHouseNoticeList;
    private List<SaleHousePhotoListBean> saleHousePhotoList;

    public String getId() {
        return id;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public int getHouseType() {
        return houseType;
    }

    public int getRentSaleType() {
        return rentSaleType;
    }

    public int getOneselfOperate() {
        return oneselfOperate;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLngLatImageUrl() {
        return lngLatImageUrl;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getAirConditioner() {
        return airConditioner;
    }

    public String getPropertyFee() {
        return propertyFee;
    }

    public String getHouseSelling() {
        return houseSelling;
    }

    public String getCommissionSettle() {
        return commissionSettle;
    }

    public SaleReportParamBean getSaleReportParam() {
        return saleReportParam;
    }

    public List<SaleCommissionTypeListBean> getSaleCommissionTypeList() {
        return saleCommissionTypeList;
    }

    public List<SaleHouseModelAppListBean> getSaleHouseModelAppList() {
        return saleHouseModelAppList;
    }

    public List<SaleHouseContactsListBean> getSaleHouseContactsList() {
        return saleHouseContactsList;
    }

    public List<SaleHouseNoticeListBean> getSaleHouseNoticeList() {
        return saleHouseNoticeList;
    }

    public List<SaleHousePhotoListBean> getSaleHousePhotoList() {
        return saleHousePhotoList;
    }

    /**
     * All five values are ints that read 0 when unfilled, and no unit is fixed by this class.
     */
    public static class SaleReportParamBean implements Serializable {

        private int totalReport;
        private int advanceReportTime;
        private int customProtect;
        private int reportProtect;
        private int reportProtectType;

        public int getTotalReport() {
            return totalReport;
        }

        public int getAdvanceReportTime() {
            return advanceReportTime;
        }

        public int getCustomProtect() {
            return customProtect;
        }

        public int getReportProtect() {
            return reportProtect;
        }

        public int getReportProtectType() {
            return reportProtectType;
        }
    }

    public static class SaleHouseModelAppListBean implements Serializable {

        private String id;
        private String name;
        /**
         * Read by getHouseTypeText below; an unfilled value reads 0 and so is labelled 写字楼 rather
         * than left blank.
         */
        private int houseType;
        private int rentSaleType;
        private String price;
        /**
         * Price and area are strings, so callers parse them before any arithmetic.
         */
        private String area;
        private String houseImg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getHouseType() {
            return houseType;
        }

        public int getRentSaleType() {
            return rentSaleType;
        }

        public String getPrice() {
            return price;
        }

        public String getArea() {
            return area;
        }

        public String getHouseImg() {
            return houseImg;
        }

        /**
         * 0 写字楼, 1 厂房, 2 土地, 3 综合体; any other type gives an empty string.
         */
        public String getHouseTypeText() {
            // The labels are fixed literals, so they don't change with the device locale.
            switch (houseType) {
                case 0:
                    return "写字楼";
                case 1:
                    return "厂房";
                case 2:
                    return "土地";
                case 3:
                    return "综合体";
            }
            return "";
        }
    }

    public static class SaleHouseContactsListBean implements Serializable {

        /**
         * Same fields as the contact entry in ResCustomerDetail, but the two classes are not
         * interchangeable.
         */
        private String personnelType;
        private String userName;
        private String phone;
        private int roleType;

        public String getPersonnelType() {
            return personnelType;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public int getRoleType() {
            return roleType;
        }
    }

    public static class SaleHouseNoticeListBean implements Serializable {

        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }

    public static class SaleHousePhotoListBean implements Serializable {

        /**
         * An int type here, while SaleHouseNoticeListBean keeps its type as a String.
         */
        private int type;
        private String originUrl;

        public int getType() {
            return type;
        }

        public String getOriginUrl() {
            return originUrl;
        }
    }
}
