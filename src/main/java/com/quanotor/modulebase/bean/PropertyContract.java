/*
 * Read-only contact row whose name, phone and roleType come from the constructor.
 */
package com.quanotor.modulebase.bean;

/**
 * A contact person of a property; type 1 rows show an info icon instead of the name.
 */
public class PropertyContract {

    private String name;
    private String phone;
    private int roleType;
    /**
     * There is no setter and the constructor never assigns it, so every instance built by that
     * constructor has type 0.
     */
    private int type;

    public PropertyContract(String name, String phone, int roleType) {
        this.name = name;
        this.phone = phone;
        this.roleType = roleType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getType() {
        return type;
    }
}
