/*
 * Request body carrying a new avatar url, fixed at construction.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqAvatar implements Serializable {

    private String avatarUrl;

    public ReqAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
