/*
 * Base application delegate for the app layer that extends FrameworkApplication and exposes its
 * possibly null app instance through getApp.
 */
package com.belvevia.formaintenance.v4.base

import android.app.Application

import com.jallalor.arch.framework.application.FrameworkApplication

/**
 * App 层的应用委托基类：由真正的 Application 在 onCreate 中创建并驱动（见 FrameworkApplication）
 */
open class BaseApplication : FrameworkApplication() {

    fun getApp(): Application? = app

    override fun onCreateMainProcess() {
    TODO("not implemented")
}

    override fun onTerminateMainProcess() {
        TODO("not implemented")
    }
}
