/*
 * Parses JSON with GsonUtils' shared Gson, using the class-based overload.
 */
package com.jallalor.utils.json;

import com.jallalor.utils.gson.GsonUtils;

public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson(json, clazz);
    }
}
