/*
 * Holds a text setting by type with its content, plus a phone and a user name; all are read-only
 * and null when absent.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResTextConfig implements Serializable {

    private String type;
    private String content;
    private String phone;
    private String userName;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }
}
