/*
 * A string-keyed map with chained puts and typed reads.
 */
package com.belvevia.formaintenance.app

class Params : HashMap<String, Any?>() {
    companion object {
    }

    fun <T> getParam(key: String): T? =
    try {
        @Suppress("UNCHECKED_CAST")
        get(key) as T?
    }catch (e:ClassCastException){
        e.printStackTrace()
        null
    }

    /**
     * Returns the same map so puts can be chained.
     */
    fun putParam(key: String, value: Any?): Params {
        put(key, value)
        return this
    }
}
