package com.jalmetor.dev.bean;

/**
 * 客户端版本接口的应答
 */
public class UpdateWrap extends BaseBean {
}
