/*
 * Holds the single phone number a code request is sent for.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqSendPhoneCode implements Serializable {

    private String phone;

    public ReqSendPhoneCode(String phone) {
        this.phone = phone;
    }
}
