/*
 * Holds the process-wide application context and debug flag, and installs the single Logger
 * adapter. init must run before appContext is read, because reading an unset lateinit throws.
 */
package com.jallalor.arch.common

import android.app.Application
import android.content.Context
import android.util.Log
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

object Common {
    lateinit var appContext: Context
    var debug = true

    fun init(app: Application, _debug: Boolean) {
        appContext = app
        debug = _debug

        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)
            .methodCount(5)
            .tag(app.packageName)
            .build()
        // Clearing first keeps a second init call from adding a second adapter and printing each
        // log twice.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // debug is read on every log call, so changing Common.debug later takes effect at
                // once; with debug off, only ERROR and above are logged.
                return if (debug) {
                    super.isLoggable(priority, tag)
                } else priority >= Log.ERROR
            }
        })

        Logger.e("common init")
    }
}
