package com.jalmetor.dev.utils;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
