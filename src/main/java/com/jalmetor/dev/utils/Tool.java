/*
 * Treats null, zero-length text, empty collections and maps, and JSON null as empty; any other
 * object, including the number 0, is not empty.
 */
package com.jalmetor.dev.utils;

import java.util.Map;

/**
 * 判空: null, 空字符串, 空集合, JSON null
 */
public class Tool {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof java.util.Collection) {
            return ((java.util.Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof com.google.gson.JsonElement) {
            // Only JsonNull counts here, so an empty JsonObject or JsonArray returns false.
            return ((com.google.gson.JsonElement) obj).isJsonNull();
        }
        return false;
    }
}
