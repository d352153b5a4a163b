/*
 * Plain data holder for one dialog entry: a title, an int type and an optional icon.
 */
package com.quanotor.modulebase.dialog.model;

/**
 * 构造参数数据
 */
public class DialogItem {
    public String title;
    public int type;
    /**
     * Boxed so that null can mean no icon, which the two-argument constructor sets.
     */
    public Integer icon;

    public DialogItem(String title, int type) {
        this.title = title;
        this.type = type;
        this.icon = null;
    }

    public DialogItem(String title, int type, Integer icon) {
        this.title = title;
        this.type = type;
        this.icon = icon;
    }
}
