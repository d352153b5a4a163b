/*
 * Request body carrying feedback text, fixed at construction.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;

public class ReqFeedback implements Serializable {

    private String content;

    public ReqFeedback(String content) {
        this.content = content;
    }
}
