/*
 * Reflection helpers that read or write fields and call methods by name. The listed exceptions are
 * printed, and the helper then returns null or false instead of throwing.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.reflect.FieldUtils
import com.jallalor.arch.common.util.reflect.MethodUtils
import java.lang.reflect.InvocationTargetException

/**
 * Kotlin动态获取对象的属性、变量、方法
 */

val Any.classSimpleName: String
    inline get() = javaClass.simpleName

val Any.className: String
    inline get() = javaClass.name

/**
 * Serializes the receiver with the gson value in scope.
 */
fun Any.toJson(): String = gson.toJson(this)

/**
 * 获取私有属性值
 */
fun <R> Any.readField(fieldName: String): R? {
    return try {
        // R is erased, so this cast is unchecked at this point; a value of the wrong type surfaces
        // where the caller uses it. A field holding null also yields null.
        FieldUtils.readField(this, fieldName)?.let { it as R }
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        null
    } catch (e: ClassCastException) {
        e.printStackTrace()
        null
    }
}

/**
 * 设置私有属性值
 */
fun Any.writeField(fieldName: String, value: Any?): Boolean {
    return try {
        // true means the write finished without an IllegalAccessException.
        FieldUtils.writeField(this, fieldName, value)
        true
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        false
    }
}

/**
 * 调用私有/公共方法
 */
fun <R> Any.invokeMethod(methodName: String, vararg args: Any?): R? {
    return try {
        // A method that returns null or nothing also yields null, so callers cannot tell it apart
        // from a failed lookup or call.
        MethodUtils.invokeMethod(this, methodName, *args)?.let { it as R }
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        null
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        null
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        null
    }
}
