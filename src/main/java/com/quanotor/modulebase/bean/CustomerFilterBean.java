/*
 * One filter option: a status code and label fixed at construction, plus a selected flag that
 * starts false and is the only mutable field.
 */
package com.quanotor.modulebase.bean;

/**
 * getStatus is an Integer so it can be compared with the screen's nullable status.
 */
public class CustomerFilterBean {

    private Integer status;
    private String content;
    private boolean selected;

    public CustomerFilterBean(Integer status, String content) {
        this.status = status;
        this.content = content;
    }

    public Integer getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
