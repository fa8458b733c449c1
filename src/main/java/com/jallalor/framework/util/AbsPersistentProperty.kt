/*
 * Base for property delegates whose storage is chosen by subclasses: readValue runs on the first
 * read and its result is cached, while every write updates the cache and then calls writeValue.
 */
package com.jallalor.framework.util

import com.jallalor.framework.getClassName
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/*****************************************************************
 *                                                               *
 *                      AbsPersistentProperty                    *
 *                                                               *
 *****************************************************************/
abstract class AbsPersistentProperty<T, R>(internalValue: R): ReadWriteProperty<T, R> {

    private var inited = false
    /**
     * Holds the constructor default until the first read replaces it.
     */
    var cacheValue: R = internalValue
    override fun getValue(thisRef: T, property: KProperty<*>): R {
        if (!inited) {
            cacheValue = readValue(propertyKey(thisRef, property))
            inited = true
        }
        return cacheValue
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        cacheValue = value
        writeValue(propertyKey(thisRef, property), cacheValue)
    }

    abstract fun writeValue(key: String, value: R)

    abstract fun readValue(key: String): R

    /**
     * The key is getClassName of thisRef, a dot and the property name; a null thisRef gives a key
     * starting with "null.".
     */
    fun propertyKey(thisRef: T, property: KProperty<*>) = "${thisRef?.getClassName()}.${property.name}"
}
