/*
 * Holds one String, given at construction and read through getText; it may be null.
 */
package com.quanotor.modulebase.event;

public class TextEvent {
    String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
