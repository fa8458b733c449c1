/*
 * Turns a map into a JSON object string, keeping entry order through a LinkedHashMap. String
 * values that are wrapped in brackets or braces are embedded as nested JSON rather than as quoted
 * text, and any failure yields an empty string.
 */
package com.jallalor.arch.common.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 *@description:扩展
 */

fun <K, V> Map<K, V>.mapToJson(): String {
    return try {
        val map = LinkedHashMap<K, Any>()
        this.entries.forEach {
            when (it.value) {
                is String -> {
                    var strs = it.value as String
                    // For example, "[1,2]" becomes a real array; text like "[abc]" fails to parse,
                    // which turns the whole result into "".
                    if (strs.startsWith("[") && strs.endsWith("]")) {
                        map[it.key] = JSONArray(strs)
                    } else if (strs.startsWith("{") && strs.endsWith("}")) {
                        map[it.key] = JSONObject(strs)
                    } else {
                        map[it.key] = strs
                    }
                }
                else -> {
                    // A null value fails this cast, and the result is likewise "".
                    map[it.key] = it.value as Any
                }
            }
        }
        JSONObject(map).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

}
