package com.quanotor.modulebase.event;

/**
 * value is a boxed Integer and may be null; unboxing a null throws.
 */
public class TextCountEvent {
    String text;
    Integer value;

    public TextCountEvent(String text, Integer value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public Integer getValue() {
        return value;
    }
}
