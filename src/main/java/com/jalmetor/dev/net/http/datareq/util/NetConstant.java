package com.jalmetor.dev.net.http.datareq.util;

/**
 * 数据定义
 */
public class NetConstant {

    /**
     * 自定义网络层错误
     */
    public static final int NETWORK_ERROR = 500;

    /**
     * 自定义网络超时错误
     */
    public static final int NETWORK_TIMEOUT_ERROR = 520;

    /**
     * 标记要返回的数据格式，jsonObject
     */
    public static final int RETURN_JSONOBJECT = 300;

    /**
     * 标记要返回的数据格式，Bitmap
     */
    public static final int RETURN_BITMAP = 301;

    /**
     * 标记要返回的数据格式，jsonArray
     */
    public static final int RETURN_JSONARRAY = 303;
}
