/*
 * Stores values in the property table as Gson JSON strings and reads them back into a given type,
 * falling back to a default.
 */
package com.jallalor.arch.persistence.db.room.dao

import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.LinkedHashMap

fun <T> PropertyDao.insert(key: String, value: T?) {
    if (value != null) {
        gson.toJson(value).also {
            insertEntity(PropertyEntity(key, it))
        }
    } else insertEntity(PropertyEntity(key, null))
}

fun <R> PropertyDao.query(key: String, defaultValue: R, type: Type): R {
    return queryEntity(key)?.propertyValue?.let {
        var r = defaultValue
        try {
            // A parse failure is printed and leaves r at defaultValue, and a null parse result
            // also yields defaultValue.
            r = gson.fromJson<R>(it, type)?.let { when (it) {
                is LinkedHashMap<*, *> ->r //map读取出来是一个LinkedHashMap，类型不一致，所以直接返回默认值
                else -> it
            } }
                ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return r
    } ?: defaultValue


}


private val gson: Gson by lazy { Gson() }
