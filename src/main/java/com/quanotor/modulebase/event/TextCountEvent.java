package com.quanotor.modulebase.event;

/**
 * saleType is a boxed Integer and may be null; unboxing a null throws.
 */
public class TextCountEvent {
    String text;
    Integer saleType;

    public TextCountEvent(String text, Integer saleType) {
        this.text = text;
        this.saleType = saleType;
    }

    public String getText() {
        return text;
    }

    public Integer getSaleType() {
        return saleType;
    }
}
