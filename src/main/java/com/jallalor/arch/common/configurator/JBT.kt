package com.jallalor.arch.common.configurator

import android.content.Context

/**
 * 全局配置入口: JBT.init(context).withInterceptor(...).configure()
 */
object JBT {

    @JvmStatic
    fun init(context: Context?): Configurator {
        Configurator.instance.configs[ConfigKeys.APPLICATION_CONTEXT] = context!!.applicationContext
        return Configurator.instance
    }

    /**
     * The context given to init; reading it before init throws.
     */
    @JvmStatic
    fun getApplicationContext(): Context = getConfiguration<Context>(ConfigKeys.APPLICATION_CONTEXT)!!

    /**
     * The value stored under key, or null when none was configured.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getConfiguration(key: Any): T? = Configurator.instance.configs[key] as T?
}
