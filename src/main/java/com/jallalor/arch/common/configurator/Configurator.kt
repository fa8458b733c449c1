/*
 * One shared configuration store, reached through instance. The constructor sets CONFIG_READY to
 * false and configure() sets it to true. withInterceptor adds to one list kept under INTERCEPTOR
 * and returns the store, so calls can be chained.
 */
package com.jallalor.arch.common.configurator

import okhttp3.Interceptor

/**
 * Holds the values JBT hands out, keyed by ConfigKeys.
 */
class Configurator private constructor() {

    val configs = HashMap<Any, Any>()
    private val interceptors = ArrayList<Interceptor>()

    init {
        configs[ConfigKeys.CONFIG_READY] = false
    }

    // 拦截器
    fun withInterceptor(interceptor: Interceptor): Configurator {
        interceptors.add(interceptor)
        // The same list object is stored each time, so the entry grows with every call.
        configs[ConfigKeys.INTERCEPTOR] = interceptors
        return this
    }

    fun configure() {
        configs[ConfigKeys.CONFIG_READY] = true
    }

    companion object {
        val instance = Configurator()
    }
}
