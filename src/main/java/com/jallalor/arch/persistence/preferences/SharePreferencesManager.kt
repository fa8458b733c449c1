/*
 * Stores values as JSON strings in named private SharedPreferences files and reads them back by
 * parsing with a caller-given Type, both through Common.appContext.
 */
package com.jallalor.arch.persistence.preferences

import android.content.Context

import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.fromJson
import com.jallalor.arch.common.extension.toJson

import java.lang.reflect.Type

object SharePreferencesManager {
    /**
     * 存储数据
     */
    fun writeData(name: String, key: String, value: Any?) {
        // A null value passes a null string, which removes the key.
        Common.appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                .putString(key, value?.toJson())
                .commit()
    }

    /**
     * 获取数据
     */
    fun <R> readData(name: String, key: String, type: Type): R? {
        val json = Common.appContext.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null)
        return json?.fromJson(type)
    }
}
