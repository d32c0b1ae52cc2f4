/*
 * Read-only product category id and name, used for either level.
 */
package com.jalmetor.dev.bean;

/**
 * 商城的一个商品分类 (一级或二级)
 */
public class MallProductType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
