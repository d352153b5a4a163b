package com.quanotor.modulebase.event;

/**
 * A search keyword (content) with its sale type (position: 0 rent, 1 sale) for the house-type
 * list.
 */
public class FilterSelectedEvent {
    String content;
    int position;

    public FilterSelectedEvent(String content, int position) {
        this.content = content;
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }
}
