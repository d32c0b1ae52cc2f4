/*
 * Gson conversions between JSON text, Gson trees, maps, lists and objects. fromJson and toJson
 * build a new Gson on each call, while the rest reuse one shared instance; both use the default
 * configuration, so the output is the same. Only jsonToObj swallows parse errors, and the other
 * readers let Gson's runtime exceptions reach the caller.
 */
package com.jalmetor.dev.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson 转换
 */
public class JsonUtil {

    /**
     * Shared default-configured instance; a Gson object can be reused across calls and threads.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T jsonToObj(Class<T> clazz, String json) {
        try {
            // Malformed JSON or a type mismatch makes Gson throw a runtime exception, which
            // becomes a null result here.
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The return type is inferred at the call site, so a wrong Type only fails with
     * ClassCastException where the result is used.
     */
    public static <T> T jsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String objToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static JsonObject String2Object(String json) {
        // Throws if the text is not a JSON object, for example when it is a top-level array.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static JsonObject Map2JsonObj(Map<String, ?> map) {
        return gson.toJsonTree(map).getAsJsonObject();
    }

    public static JsonObject Entity2JsonObj(Object entity) {
        return gson.toJsonTree(entity).getAsJsonObject();
    }

    public static String hashMapToJson(Map<?, ?> map) {
        return gson.toJson(map);
    }

    public static Map<String, String> jsonToMap(String json) {
        // The anonymous TypeToken subclass keeps the generic Map type, so Gson builds a
        // String-to-String map.
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static Map<String, Object> jsonToMap2(String json) {
        // With Object values, Gson builds nested maps and lists, and numbers come back as Double,
        // so 1 reads as 1.0.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String listToJson(List<?> list) {
        return gson.toJson(list);
    }

    public static JsonArray listToJsonArray(List<?> list) {
        return gson.toJsonTree(list).getAsJsonArray();
    }
}
