/*
 * Stores and reads arbitrary values in the doc table as JSON strings under a key. insert
 * serializes the value with Gson, and query parses the stored string back into a reified type.
 */
@file:JvmName("DocDaoKt")

package com.belvevia.formaintenance.module.common.repository.db

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jallalor.utils.gson.GsonUtils

import java.lang.reflect.Type

fun <T> DocDao.insert(key:String,value:T?,expose:Boolean){
    // When expose is set, only fields marked @Expose are written; a null value stores a null
    // string.
    val valueStr = if (expose) {
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .create()
        value?.let { gson.toJson(it) }
    } else {
        value?.let { GsonUtils.toJson(it) }
    }

    println("###insert $key-> $valueStr")

    insertDocEntity(DocEntity(key = key, value = valueStr))
}

/**
 * Returns defaultValue when parsing yields null or throws a JSON syntax or class cast error; any
 * other exception reaches the caller.
 */
inline fun <reified R> DocDao.query(key:String, defaultValue:R, type: Type = object : TypeToken<R>() {}.type): R {

    val value = queryDocEntity(key)?.value

    println("###query $key-> $value")

    try {
        return GsonUtils.fromJson<R>(value, type) ?: defaultValue
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
    } catch (e: ClassCastException) {
        e.printStackTrace()
    }
    return defaultValue
}
