/*
 * Thread-hopping helpers over one shared AppExecutors: each checks whether the caller is on the
 * main looper and either runs the block at once or hands it to the main-thread or io executor.
 */
package com.jallalor.framework.util

import android.os.Looper

/*****************************************************************
 *                                                               *
 *                      AppExecutors util                        *
 *                                                               *
 *****************************************************************/
val appExecutors = AppExecutors()

/**
 * 是否运行主线程
 */
fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

/**
 * 在主线程中执行
 */
inline fun runOnMainThread(crossinline block: () -> Unit) {
    if (isOnMainThread()) {
        block()
    } else {
        // Off main, the block runs later; crossinline is needed because it is called inside the
        // lambda passed to execute.
        appExecutors.mainThread.execute { block() }
    }
}

/**
 * 在主线程中执行
 * @param block 传递接收者
 */
inline fun <T> T.runOnMainThread(crossinline block: T.() -> Unit) {
    if (isOnMainThread()) {
        block()
    } else {
        appExecutors.mainThread.execute { block() }
    }
}

/**
 * 在工作线程中执行
 */
inline fun runOnWorkThread(crossinline block: () -> Unit) {
    // Any non-main thread, even one with its own looper, runs the block in place.
    if (!isOnMainThread()) {
        block()
    } else {
        appExecutors.io.execute { block() }
    }
}

/**
 * 在工作线程中执行
 * @param block 传递接收者
 */
inline fun <T> T.runOnWorkThread(crossinline block: T.() -> Unit) {
    if (!isOnMainThread()) {
        block()
    } else {
        appExecutors.io.execute { block() }
    }
}
