/*
 * Gson-backed helpers that turn any value into JSON and read JSON back into a class or a typed
 * list.
 */
package com.jallalor.framework.string

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jallalor.utils.gson.GsonUtils

/*****************************************************************
 *                                                               *
 *                      Json util                                *
 *                                                               *
 *****************************************************************/
fun <T> T.toJson(): String = GsonUtils.toJson(this)

/**
 * Returns null instead of throwing when a cast fails or the syntax is bad, after printing the
 * stack trace.
 */
fun <T> String?.fromJson(clazz: Class<T>): T? {
    try {
        return GsonUtils.fromJson(this, clazz)
    } catch (e: ClassCastException) {
        e.printStackTrace()
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
    }
    return null
}

/**
 * The anonymous TypeToken subclass keeps the full List<T> type, which reified T allows.
 */
inline fun <reified T> String?.fromJson(): List<T> = GsonUtils.fromJson(this, object : TypeToken<List<T>>(){}.type)

fun <T, R> T.cast(): R? = this as? R
