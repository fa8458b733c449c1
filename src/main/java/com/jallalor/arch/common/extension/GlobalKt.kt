/*
 * Top-level helpers that read colours, dimensions, the shared Gson and the activity manager
 * through Common.appContext, so callers need no Context of their own. getAppCacheDir ends its path
 * with a separator, so a file name can be appended directly.
 */
package com.jallalor.arch.common.extension

import android.app.ActivityManager
import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jallalor.arch.common.Common
import java.io.File

/**
 * Helpers read through the application context (Common.appContext).
 */
fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Common.appContext, id)

fun getDimensionPixelSize(@DimenRes id: Int): Int = Common.appContext.resources.getDimensionPixelSize(id)

fun getGson(): Gson = gson

fun Any.getClassName(): String = javaClass.name

val Context.colorPrimaryDark: Int
    get() = getColorPrimaryDark()

/**
 * 应用缓存目录(以分隔符结尾)，外部缓存不可用时用内部缓存
 */
fun Context.getAppCacheDir(): String = (externalCacheDir ?: cacheDir).absolutePath + File.separator

/**
 * 将应用的任务栈移到前台
 */
fun moveTaskToForeground() {
    val activityManager = Common.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Brings the first of this app's tasks to the front. If the app has no task, nothing happens.
    activityManager.appTasks.firstOrNull()?.moveToFront()
}
