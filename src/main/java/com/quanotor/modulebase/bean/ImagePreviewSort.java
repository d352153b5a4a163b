/*
 * Plain mutable holder filled through setters; all fields start at null, 0 or false until set.
 * Nothing here keeps count in step with the real images or makes sure only one tab has select
 * true.
 */
package com.quanotor.modulebase.bean;

/**
 * A photo-sort tab: content is its label, value its photoType code, count its image count.
 */
public class ImagePreviewSort {

    private String content;
    private int value;
    private int count;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
