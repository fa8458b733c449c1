/*
 * Process-wide helpers driven by the Application lifecycle: creation stores the app context and
 * installs an exception handler, activities register in a shared list, and destroy finishes them
 * all, waits two seconds, then exits the process.
 */
package com.jallalor.framework

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.jallalor.framework.context.showToast
import com.jallalor.framework.exception.LocalFileExceptionHandler
import com.jallalor.utils.device.DeviceUtils

/**
 * Set in onApplicationCreate; reading it earlier, e.g. through showToast, throws.
 */
lateinit var appContext: Context
// 异常处理器
var exceptionHandler: Thread.UncaughtExceptionHandler? = null
val activities: MutableList<Activity> = ArrayList()

fun addActivity(activity: Activity) {
    activities.add(activity)
}

fun removeActivity(activity: Activity) {
    activities.remove(activity)
}

/**
 * 应用进程被创建
 */
fun Application.onApplicationCreate() {
    appContext = this
    DeviceUtils.printScreenSize(this)
    // 创建自定义异常处理器用来处理异常信息
    exceptionHandler = LocalFileExceptionHandler(this)
}

/**
 * 应用进程被注销
 */
fun Application.onApplicationDestroy() {
    // 退出所有已打开的 Activity
    for (activity in activities) {
        activity.finish()
    }
    activities.clear()

    try {
        // The pause gives finishing activities time before System.exit ends the process.
        Thread.sleep(2000)
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }
    System.exit(0)
}

/**
 * application 绑定 base context 时安装 MultiDex
 */
fun Application.onAttachBaseContext(base: Context) {
    MultiDex.install(base)
}

fun showToast(message: String) {
    appContext.showToast(message)
}
