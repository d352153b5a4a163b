/*
 * Carries the logged-in user's profile as private fields with getters only. Nothing in the class
 * sets a field, so any field not filled in stays at 0 or null. Being Serializable, the whole
 * object can be written out at once.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * Logged-in user; PrefsHelper.saveUser stores each field under its own name.
 */
public class UserBean implements Serializable {

    /**
     * id is a long, while companyId and bindType are ints and shopId is a String, so the key types
     * differ between these related values.
     */
    private long id;
    private String userName;
    private String phone;
    private String tel;
    private String nickName;
    private String avatarUrl;
    /**
     * An int defaulting to 0, so an unset gender cannot be told apart from a stored 0.
     */
    private int gender;
    private String openId;
    private String status;
    private String shopId;
    private String shopName;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String authentication;
    private String realName;
    private String idCardNo;
    private String idCardFroUrl;
    private String idCardBackUrl;
    private int companyId;
    private String companyName;
    private int bindType;
    private String postType;
    private String bankAccount;
    private String bankName;
    private String lastLoginTime;
    /**
     * Each stored key follows a field name, so renaming a field here changes the key it is saved
     * under.
     */
    private String token;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getTel() {
        return tel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getOpenId() {
        return openId;
    }

    public String getStatus() {
        return status;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIdCardFroUrl() {
        return idCardFroUrl;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getBindType() {
        return bindType;
    }

    public String getPostType() {
        return postType;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getToken() {
        return token;
    }
}
