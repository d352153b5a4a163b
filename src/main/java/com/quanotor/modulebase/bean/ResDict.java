/*
 * A value and label pair, read-only, filled by serialization or reflection.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResDict implements Serializable {

    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
