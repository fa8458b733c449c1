/*
 * Contract for reading a typed value by key and writing one back.
 */
package com.jallalor.arch.persistence

import java.lang.reflect.Type

interface IPersistentAble {
    fun <R> readData(key: String, type: Type): R?
    fun writeData(key: String, value: Any?)
}
