/*
 * Static Gson shortcuts: one returns a raw List built from a caller-supplied generic Type, the
 * other an Object the caller must cast.
 */
package com.jalmetor.dev.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 解析
 */
public class GsonUtil {

    /**
     * @param type 列表类型, 如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
     */
    @SuppressWarnings("rawtypes")
    public static List jsonToList(String json, Type type) {
        // A fresh Gson is built on each call, and the Type decides the element class.
        return new Gson().fromJson(json, type);
    }

    public static Object jsonToObj(Class<?> cls, String json) {
        return new Gson().fromJson(json, cls);
    }
}
