/*
 * A region as code and name, both Strings and read-only.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResRegion implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
