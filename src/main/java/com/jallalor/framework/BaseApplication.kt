/*
 * Application base that forwards onCreate, attachBaseContext and onTerminate to the shared
 * lifecycle helpers, each after the superclass call.
 */
package com.jallalor.framework

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {
    override fun onTerminate() {
        super.onTerminate()
        onApplicationDestroy()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        onAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        onApplicationCreate()
    }
}
