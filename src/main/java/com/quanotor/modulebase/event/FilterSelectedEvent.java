/*
 * Pairs a keyword with a sale type, with no setters. saleType is a plain int, so values other than
 * 0 and 1 pass through unchecked.
 */
package com.quanotor.modulebase.event;

/**
 * A search keyword (content) with its sale type (saleType: 0 rent, 1 sale) for the house-type
 * list.
 */
public class FilterSelectedEvent {
    String content;
    int saleType;

    public FilterSelectedEvent(String content, int saleType) {
        this.content = content;
        this.saleType = saleType;
    }

    public String getContent() {
        return content;
    }

    public int getSaleType() {
        return saleType;
    }
}
