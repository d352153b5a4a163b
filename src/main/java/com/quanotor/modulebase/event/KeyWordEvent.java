/*
 * Holds the two values passed at construction, with no setters. The constructor does not check
 * them, so either one may be null.
 */
package com.quanotor.modulebase.event;

/**
 * A customer picked on the customer search screen: keyWord (its id) goes into the customer tab's
 * request, displayText (its name) is shown in the tab's result hint.
 */
public class KeyWordEvent {
    String keyWord;
    String displayText;

    public KeyWordEvent(String keyWord, String displayText) {
        this.keyWord = keyWord;
        this.displayText = displayText;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getDisplayText() {
        return displayText;
    }
}
