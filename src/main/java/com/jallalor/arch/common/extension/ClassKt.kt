package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.reflect.FieldUtils
import com.jallalor.arch.common.util.reflect.MethodUtils

import java.lang.reflect.InvocationTargetException

/**
 * 通过反射读取class的静态字段的值
 *
 * @receiver Class<*>
 * @param fieldName String
 * @return R?
 */
inline fun <reified R> Class<*>.readStaticField(fieldName: String): R? {
    try {
        // as? yields null on a type mismatch, so null here means an access failure, a value of
        // another type, or a field that is itself null.
        return FieldUtils.readStaticField(this, fieldName) as? R
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: ClassCastException) {
        e.printStackTrace()
    }
    return null
}

/**
 * 通过反射写class的静态字段的值
 *
 * @receiver Class<*>
 * @param fieldName String
 * @param value Any?
 * @return Boolean
 */
fun Class<*>.writeStaticField(fieldName: String, value: Any?): Boolean {
    try {
        // false only for an access failure; any other reflection error still propagates.
        FieldUtils.writeStaticField(this, fieldName, value)
        return true
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
    return false
}

/**
 * 通过反射调用class的静态方法
 *
 * @receiver Class<*>
 * @param methodName String
 * @param args Array<out Any?>
 * @return R?
 */
inline fun <reified R> Class<*>.invokeStaticMethod(
    methodName: String,
    vararg args: Any?
): R? {
    try {
        // Exceptions thrown inside the method are wrapped in InvocationTargetException and
        // swallowed; null also results from a void method or a return type other than R.
        return MethodUtils.invokeStaticMethod(this, methodName, *args) as? R
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    }
    return null
}
