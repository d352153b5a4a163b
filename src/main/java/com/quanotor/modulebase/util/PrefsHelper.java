/*
 * Stores, in SPUtils SharedPreferences, the signed-in user's profile, company binding, selected
 * city, a 15-day validity flag, and search and filter settings. Each method reads or writes single
 * keys directly, so writers and readers must agree on key names. The profile uses camelCase keys,
 * while the selected city uses city_code and city_name, which are separate from the profile's
 * cityCode and cityName. saveCompanyInfo and clearCompanyInfo overwrite several keys that saveUser
 * writes, so the latest call wins. The default price range lists are stored as Gson JSON strings
 * for callers to parse.
 */
package com.quanotor.modulebase.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.quanotor.modulebase.bean.FilterBean;
import com.quanotor.modulebase.bean.ResCompleteInfo;
import com.quanotor.modulebase.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for storing data in SharedPreferences.
 */
public class PrefsHelper  {


    /**
     * Writes each profile field under a key of the same name. A null bean writes nothing, and keys
     * that are already stored are overwritten field by field. No key is removed here.
     */
    public static void saveUser(UserBean userBean) {
        if (userBean != null) {
            SPUtils.getInstance().put("id", userBean.getId());
            SPUtils.getInstance().put("userName", userBean.getUserName());
            SPUtils.getInstance().put("phone", userBean.getPhone());
            SPUtils.getInstance().put("tel", userBean.getTel());
            SPUtils.getInstance().put("nickName", userBean.getNickName());
            SPUtils.getInstance().put("avatarUrl", userBean.getAvatarUrl());
            SPUtils.getInstance().put("gender", userBean.getGender());
            SPUtils.getInstance().put("openId", userBean.getOpenId());
            SPUtils.getInstance().put("status", userBean.getStatus());
            SPUtils.getInstance().put("shopId", userBean.getShopId());
            SPUtils.getInstance().put("shopName", userBean.getShopName());
            SPUtils.getInstance().put("provinceCode", userBean.getProvinceCode());
            SPUtils.getInstance().put("provinceName", userBean.getProvinceName());
            SPUtils.getInstance().put("cityCode", userBean.getCityCode());
            SPUtils.getInstance().put("cityName", userBean.getCityName());
            SPUtils.getInstance().put("authentication", userBean.getAuthentication());
            SPUtils.getInstance().put("realName", userBean.getRealName());
            SPUtils.getInstance().put("idCardNo", userBean.getIdCardNo());
            SPUtils.getInstance().put("idCardFroUrl", userBean.getIdCardFroUrl());
            SPUtils.getInstance().put("idCardBackUrl", userBean.getIdCardBackUrl());
            SPUtils.getInstance().put("companyId", userBean.getCompanyId());
            SPUtils.getInstance().put("companyName", userBean.getCompanyName());
            SPUtils.getInstance().put("bindType", userBean.getBindType());
            SPUtils.getInstance().put("postType", userBean.getPostType());
            SPUtils.getInstance().put("bankAccount", userBean.getBankAccount());
            SPUtils.getInstance().put("bankName", userBean.getBankName());
            SPUtils.getInstance().put("lastLoginTime", userBean.getLastLoginTime());
            SPUtils.getInstance().put("token", userBean.getToken());


        }
    }

    /**
     * Reads the token written by the last saveUser call.
     */
    public static String getToken() {
        return SPUtils.getInstance().getString("token");
    }

    public static String getRealName() {
        return SPUtils.getInstance().getString("realName");
    }

    public static String getNickName() {
        return SPUtils.getInstance().getString("nickName");
    }


    public static String getAvatarUrl() {
        return SPUtils.getInstance().getString("avatarUrl");
    }
    /**
     * Replaces only the avatar key and leaves the rest of the profile untouched.
     */
    public static  void setAvatarUrl(String url){
        SPUtils.getInstance().put("avatarUrl", url);
    }

    public static String getPhone() {
        return SPUtils.getInstance().getString("phone");
    }



    /**
     * Reads the profile key cityName written by saveUser, not the selected city stored by
     * setCityName. getSelectedCityName reads the selected city.
     */
    public static String getCityName() {
        return SPUtils.getInstance().getString("cityName");
    }


    /**
     * The login flag is separate from the profile and is not changed by saveUser. isLogin returns
     * false until it is set.
     */
    public static void setLogin(boolean isLogin) {
        SPUtils.getInstance().put("isLogin", isLogin);
    }

    public static boolean isLogin() {
        return SPUtils.getInstance().getBoolean("isLogin", false);
    }



    /**
     * The selected city code is stored under city_code, separate from the profile's cityCode.
     * getCityCode reads it back.
     */
    public static void setCityCode(int code) {
        SPUtils.getInstance().put("city_code", code);
    }

    /**
     * The selected city name is stored under city_name, separate from the profile's cityName.
     * getSelectedCityName reads it back.
     */
    public static void setCityName(String name) {
        SPUtils.getInstance().put("city_name", name);
    }

    /**
     * Returns true only while the flag is set and no more than 15 days have passed since
     * setValidity(true). Once the window has expired, the flag and its time are cleared, so later
     * calls return false without checking the time. The window is 15*24*60*60*1000 = 1,296,000,000
     * ms, which fits in an int. Exactly 15 days still counts as valid, because the comparison is
     * strictly greater.
     */
    public static boolean isWithinValidity() {
        boolean valid = SPUtils.getInstance().getBoolean("is_15_term_of_validity", false);
        if (valid) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - getValidityTime() > 15 * 24 * 60 * 60 * 1000) {
                setValidity(false);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Setting true stamps the current time as the start of the 15-day window. Setting false resets
     * the stored time to 0.
     */
    public static void setValidity(boolean isNew) {
        SPUtils.getInstance().put("is_15_term_of_validity",isNew);
        if (isNew)
        setValidityTime(System.currentTimeMillis());
        else
        setValidityTime(0L);
    }

    public static void setValidityTime(long time) {
        SPUtils.getInstance().put("is_15_term_of_validity_time",time);
    }

    public static long getValidityTime() {
        return SPUtils.getInstance().getLong("is_15_term_of_validity_time",0L);
    }

    /**
     * Returns 440300 when no city has been chosen.
     */
    public static int getCityCode() {
        return SPUtils.getInstance().getInt("city_code", 440300);
    }

    /**
     * Returns a fixed city name when none has been chosen. It pairs with the default in
     * getCityCode.
     */
    public static String getSelectedCityName() {
        return SPUtils.getInstance().getString("city_name", "深圳市");
    }

    /**
     * The store-binding flag is stored apart from bindType and defaults to false in isBindStore.
     */
    public static void setBindStore(boolean isBindStore) {
        SPUtils.getInstance().put("bind_store_status", isBindStore);
    }

    public static boolean isBindStore() {
        return SPUtils.getInstance().getBoolean("bind_store_status", false);
    }

    /**
     * Overwrites the profile keys companyId, shopId, companyName, shopName and bindType. It also
     * writes userId, shortCopanyName, address and signCode. A null argument writes nothing.
     */
    public static void saveCompanyInfo(ResCompleteInfo resCompleteInfo) {
        if (resCompleteInfo != null) {
            SPUtils.getInstance().put("userId", resCompleteInfo.getUserId());
            SPUtils.getInstance().put("companyId", resCompleteInfo.getCompanyId());
            SPUtils.getInstance().put("shopId", resCompleteInfo.getShopId());
            SPUtils.getInstance().put("companyName", resCompleteInfo.getCompanyName());
            SPUtils.getInstance().put("shortCopanyName", resCompleteInfo.getShortCopanyName());
            SPUtils.getInstance().put("shopName", resCompleteInfo.getShopName());
            SPUtils.getInstance().put("bindType", resCompleteInfo.getBindType());
            SPUtils.getInstance().put("address", resCompleteInfo.getAddress());
            SPUtils.getInstance().put("signCode", resCompleteInfo.getSignCode());
        }
    }

    /**
     * Resets the same nine keys that saveCompanyInfo writes. userId, companyId and bindType get 0,
     * and the rest, shopId included, get an empty string.
     */
    public static void clearCompanyInfo() {
        SPUtils.getInstance().put("userId", 0);
        SPUtils.getInstance().put("companyId", 0);
        SPUtils.getInstance().put("shopId", "");
        SPUtils.getInstance().put("companyName", "");
        SPUtils.getInstance().put("shortCopanyName", "");
        SPUtils.getInstance().put("shopName", "");
        SPUtils.getInstance().put("bindType", 0);
        SPUtils.getInstance().put("address", "");
        SPUtils.getInstance().put("signCode", "");
    }

    /**
     * Reads bindType as an int. The value comes from whichever of saveUser, saveCompanyInfo or
     * clearCompanyInfo ran last.
     */
    public static int getBindType() {
        return SPUtils.getInstance().getInt("bindType");
    }

    public static String getCompanyName() {
        return SPUtils.getInstance().getString("companyName");
    }

    public static String getShopName() {
        return SPUtils.getInstance().getString("shopName");
    }

    /**
     * Search history is stored as one string. Joining or splitting several entries is left to the
     * caller, and getSearchHistory returns an empty string when nothing has been stored.
     */
    public static void setSearchHistory(String history) {
        SPUtils.getInstance().put("search_history", history);
    }

    public static String getSearchHistory() {
        return SPUtils.getInstance().getString("search_history", "");
    }

    /**
     * The notice type, role type and special labels below are each one opaque string, and each
     * getter defaults to an empty string.
     */
    public static void setNoticeType(String noticeType) {
        SPUtils.getInstance().put("notice_type", noticeType);
    }

    public static String getNoticeType() {
        return SPUtils.getInstance().getString("notice_type", "");
    }

    public static void setRoleType(String roleType) {
        SPUtils.getInstance().put("role_type", roleType);
    }

    public static String getRoleType() {
        return SPUtils.getInstance().getString("role_type", "");
    }

    public static void setSpecialLabels(String labels) {
        SPUtils.getInstance().put("special_labels", labels);
    }

    public static  String getSpecialLabels() {
        return SPUtils.getInstance().getString("special_labels", "");
    }

    /**
     * Returns the JSON written by saveDefaultSalePriceRanges, or an empty string if it has not
     * been saved.
     */
    public static String getSalePriceRange() {
        return SPUtils.getInstance().getString("sale_price_range",  "");
    }
    /**
     * Stores five bands with sale type "1" and boundaries 5000, 6000, 8000 and 12000. The first
     * band is open below 5000 and the last is open from 12000, with three closed bands between. A
     * null min or max marks the open end.
     */
    public static void saveDefaultSalePriceRanges(){
        List<FilterBean> values = new ArrayList<>();
        FilterBean filterBean1 = new FilterBean(3);
        filterBean1.setSaleType("1");
        filterBean1.setMinPrice(null);
        filterBean1.setMaxPrice("5000");
        values.add(filterBean1);
        FilterBean filterBean2 = new FilterBean(3);
        filterBean2.setSaleType("1");
        filterBean2.setMinPrice("5000");
        filterBean2.setMaxPrice("6000");
        values.add(filterBean2);
        FilterBean filterBean3 = new FilterBean(3);
        filterBean3.setSaleType("1");
        filterBean3.setMinPrice("6000");
        filterBean3.setMaxPrice("8000");
        values.add(filterBean3);
        FilterBean filterBean4 = new FilterBean(3);
        filterBean4.setSaleType("1");
        filterBean4.setMinPrice("8000");
        filterBean4.setMaxPrice("12000");
        values.add(filterBean4);
        FilterBean filterBean5 = new FilterBean(3);
        filterBean5.setSaleType("1");
        filterBean5.setMinPrice("12000");
        filterBean5.setMaxPrice(null);
        values.add(filterBean5);
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so the open ends appear in the JSON without that
        // price field.
        SPUtils.getInstance().put("sale_price_range", gson.toJson(values));

    }
    /**
     * Returns the JSON written by saveDefaultRentPriceRanges, or an empty string if it has not
     * been saved.
     */
    public static String getRentPriceRange() {
        return SPUtils.getInstance().getString("rent_price_range",  "");

    }

    /**
     * Same layout as the sale bands, but with sale type "0" and boundaries 30, 50, 100 and 200.
     * The bands run from open below 30 to open from 200.
     */
    public static void saveDefaultRentPriceRanges(){
        List<FilterBean> values = new ArrayList<>();
        FilterBean filterBean1 = new FilterBean(3);
        filterBean1.setSaleType("0");
        filterBean1.setMinPrice(null);
        filterBean1.setMaxPrice("30");
        values.add(filterBean1);
        FilterBean filterBean2 = new FilterBean(3);
        filterBean2.setSaleType("0");
        filterBean2.setMinPrice("30");
        filterBean2.setMaxPrice("50");
        values.add(filterBean2);
        FilterBean filterBean3 = new FilterBean(3);
        filterBean3.setSaleType("0");
        filterBean3.setMinPrice("50");
        filterBean3.setMaxPrice("100");
        values.add(filterBean3);
        FilterBean filterBean4 = new FilterBean(3);
        filterBean4.setSaleType("0");
        filterBean4.setMinPrice("100");
        filterBean4.setMaxPrice("200");
        values.add(filterBean4);
        FilterBean filterBean5 = new FilterBean(3);
        filterBean5.setSaleType("0");
        filterBean5.setMinPrice("200");
        filterBean5.setMaxPrice(null);
        values.add(filterBean5);
        Gson gson = new Gson();
        SPUtils.getInstance().put("rent_price_range", gson.toJson(values));

    }

    /**
     * The area condition is one opaque string, written and read under area_condition.
     */
    public static  void setAreaCondition(String areaCondition){
        SPUtils.getInstance().put("area_condition", areaCondition);
    }
    public static  String getAreaCondition(){
        return SPUtils.getInstance().getString("area_condition");
    }

}
