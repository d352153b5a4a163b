/*
 * Filled field by field through setters before it is sent, and every field can be read back.
 * gender starts at 0, which is neither value the class comment lists, until setGender is called.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * WeChat login; gender 1 male, 2 female.
 */
public class ReqLogin implements Serializable {

    private String openId;
    private String unionId;
    private String nickName;
    private String avatarUrl;
    private int gender;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Stores any int; nothing here limits it to 1 or 2.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }
}
