/*
 * Property backed by AppProperty.docDao: reads query the stored document by key, and writes insert
 * it with the expose flag.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.module.common.repository.db.insert
import com.belvevia.formaintenance.module.common.repository.db.query
import com.jallalor.framework.util.AbsPersistentProperty
import java.lang.reflect.Type

class PersistentProperty<T, R>(
   internalValue: R,
   var type: Type? = null,
   val expose: Boolean = false
) : AbsPersistentProperty<T, R>(internalValue) {
    /**
     * User pass type > @ReadValueJsonType@
     * Also provide default "type" is not passed
     */
    override fun readValue(key: String): R {
        // An explicitly set type wins; otherwise the type from ReadValueJsonType is used for the
        // query.
        val jsonType = type ?: ReadValueJsonType().type
        @Suppress("UNCHECKED_CAST")
        return AppProperty.docDao?.query<Any?>(key, cacheValue, jsonType!!) as R
    }

    override fun writeValue(key: String, value: R) {
        // Nothing is written when docDao is null.
        AppProperty.docDao?.insert(key = key, value, expose = expose)
    }
}
