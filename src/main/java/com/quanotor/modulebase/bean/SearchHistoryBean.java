/*
 * Holds one search keyword, fixed at construction, with no setter.
 */
package com.quanotor.modulebase.bean;

public class SearchHistoryBean {

    private String keyword;

    public SearchHistoryBean(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
