/*
 * Holds one tab title's display name, read and written through a plain getter and setter.
 */
package com.jalmetor.dev.bean;

/**
 * 标签栏的一个标题
 */
public class MkPostsActiveCategory {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
