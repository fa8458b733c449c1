/*
 * Property delegate that loads its value from a backing store on the first read and writes every
 * assignment through to that store. All reads and writes go to the wrapped persistent object under
 * the fixed key.
 */
package com.jallalor.arch.persistence.db.room

import com.jallalor.arch.persistence.IPersistentAble
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PersistentProperty<T, R>(val key: String, internalValue: R, val type: Type, val persistent: IPersistentAble) : ReadWriteProperty<T, R>, IPersistentAble {
    var cacheValue: R = internalValue
    private var initialized = false
    override fun getValue(thisRef: T, property: KProperty<*>): R {
        // A null from the store keeps the constructor default, and the load runs only once either
        // way.
        if (!initialized) {
            readData<R>(key, type)?.let { cacheValue = it }
            initialized = true
        }
        return cacheValue

    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        cacheValue = value
        writeData(key, value)
    }

    override fun <R> readData(key: String, type: Type): R? = persistent.readData(key, type)

    override fun writeData(key: String, value: Any?) {
        persistent.writeData(key, value)
    }


}
