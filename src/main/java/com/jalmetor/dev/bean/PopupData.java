/*
 * Immutable menu item: the name and icon are set once in the constructor and only read afterwards.
 */
package com.jalmetor.dev.bean;

/** 弹出菜单的一项: 文字和图标 (0 为无图标). */
public class PopupData {
    private String name;
    private int icon;

    public PopupData(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
