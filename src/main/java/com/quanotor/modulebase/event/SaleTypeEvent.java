/*
 * Adds nothing to FilterSelectedEvent; text becomes the content, and saleType is passed through
 * unchanged.
 */
package com.quanotor.modulebase.event;

/**
 * Posted by the search screen opened from the house-type list; it is a FilterSelectedEvent,
 * which is what that list handles.
 */
public class SaleTypeEvent extends FilterSelectedEvent {

    public SaleTypeEvent(String text, int saleType) {
        super(text, saleType);
    }
}
