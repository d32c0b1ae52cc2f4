package com.jalmetor.dev.bean;

/**
 * 列表里的 "更多" 行
 */
public class MoreModel {
}
