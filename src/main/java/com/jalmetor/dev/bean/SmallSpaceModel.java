package com.jalmetor.dev.bean;

/**
 * 列表里的小间隔行
 */
public class SmallSpaceModel {
}
