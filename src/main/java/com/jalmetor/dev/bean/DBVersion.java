package com.jalmetor.dev.bean;

/**
 * 数据库版本接口的应答
 */
public class DBVersion extends BaseBean {
}
