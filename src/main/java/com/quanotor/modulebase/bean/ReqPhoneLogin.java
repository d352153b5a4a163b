/*
 * Pairs a phone number with a code for a request, set once through the constructor.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqPhoneLogin implements Serializable {

    private String phone;
    private String code;

    public ReqPhoneLogin(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
