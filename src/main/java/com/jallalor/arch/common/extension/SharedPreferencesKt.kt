/*
 * Stores values as JSON strings under a key and reads them back by Type; a missing key or
 * unparsable text reads as null.
 */
package com.jallalor.arch.common.extension

import android.content.SharedPreferences
import java.lang.reflect.Type

fun SharedPreferences.save(key: String, value: Any?) {
    edit().putString(key, value?.toJson()).apply()
}

fun <R> SharedPreferences.read(key: String, type: Type): R? =
    getString(key, null)?.fromJson(type)
