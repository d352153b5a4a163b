/*
 * Holds the single url returned for an upload; read-only.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ResUpload implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
