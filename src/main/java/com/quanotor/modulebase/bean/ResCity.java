/*
 * Describes a city by id, numeric code, name and spell; all but spell can be changed after
 * creation.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResCity implements Serializable {

    private String id;
    /**
     * An int here, while ResRegion keeps its code as a String, so codes from the two types need
     * converting before they are compared.
     */
    private int code;
    private String name;
    private String spell;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }
}
