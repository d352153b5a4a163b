package com.quanotor.modulebase.event;

/**
 * A customer-tab search: keyWord goes into the request, displayText is shown in the search box.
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
