/*
 * Binds a target class once, then turns JSON text or an org.json object into an instance of it
 * through Gson.
 */
package com.jalmetor.dev.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 把服务器返回的JSON解析成指定类型
 */
public class GsonParser<T> {

    private final Class<T> clazz;

    public GsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    public T parse(String json) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Serialises the JSONObject back to text, so both overloads share one parsing path.
     */
    public T parse(JSONObject json) {
        return parse(json.toString());
    }
}
