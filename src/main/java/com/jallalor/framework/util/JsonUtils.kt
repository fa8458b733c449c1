/*
 * Parses a JSON array into a typed list with GsonUtils, giving an empty list when parsing yields
 * null.
 */
package com.jallalor.framework.util

import com.google.gson.reflect.TypeToken
import com.jallalor.utils.gson.GsonUtils

object JsonUtils {
    /**
     * JSON array -> List<T>
     */
    inline fun <reified T> parseList(json: String): List<T> =
            GsonUtils.fromJson(json, object : TypeToken<List<T>>() {}.type) ?: emptyList()
}
