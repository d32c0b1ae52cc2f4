package com.jalmetor.dev.model;

import java.io.Serializable;

/**
 * Bean基类
 */
@SuppressWarnings("unused")
public class BaseBean implements Serializable {}
