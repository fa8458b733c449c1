package com.jallalor.arch.common.extension

import android.os.Looper
import com.jallalor.arch.common.util.AppExecutors

val appExecutors: AppExecutors by lazy { AppExecutors() }

/**
 * 是否运行主线程
 */
fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

/**
 * 在主线程中执行: on the main thread the block runs at once, otherwise it is posted to it
 */
fun runOnMainThread(block: () -> Unit) {
    if (isOnMainThread()) {
        block()
    } else {
        appExecutors.mainThread.execute { block() }
    }
}

/**
 * 在工作线程中执行: off the main thread the block runs at once, otherwise on the io pool
 */
fun runOnWorkThread(block: () -> Unit) {
    if (!isOnMainThread()) {
        block()
    } else {
        appExecutors.io.execute { block() }
    }
}
