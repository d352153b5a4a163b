/*
 * Holds a phone number, a code and a unionId for a validation request; values are fixed once
 * constructed.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqValidate implements Serializable {

    private String phone;
    private String code;
    private String unionId;

    public ReqValidate(String phone, String code, String unionId) {
        this.phone = phone;
        this.code = code;
        this.unionId = unionId;
    }
}
