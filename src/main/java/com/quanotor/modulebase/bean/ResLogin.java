/*
 * Login response holding the user record and a loginSkip code that tells which page to open after
 * login.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * 描述：  登录返回信息
 */
public class ResLogin implements Serializable{
    /**
     * 登录完信息跳转的页面 0：不跳转 1、跳转A端认证页面 2.强制B端补充身份证信息
     */
    private int loginSkip;

    /**
     * Null until setUser runs.
     */
    private UserBean user;

    public int getLoginSkip() {
        return loginSkip;
    }

    public void setLoginSkip(int loginSkip) {
        this.loginSkip = loginSkip;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }


}
