/*
 * Groups three executors for moving work between threads: a fixed pool of THREAD_COUNT threads for
 * computation, a cached pool for I/O, and a main-thread executor. The public constructor creates
 * all three.
 */
package com.jallalor.arch.common.util

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors
private constructor(
        val computation: Executor,
        val io: Executor,
        val mainThread: Executor) {

    constructor() : this(Executors.newFixedThreadPool(THREAD_COUNT), Executors.newCachedThreadPool(),
            MainThreadExecutor())

    private class MainThreadExecutor//MainThread 主线程的执行者
        : Executor {
        // Bound to the main looper, so each posted command runs on the UI thread no matter which
        // thread calls execute.
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    companion object {

        private val THREAD_COUNT = 5
    }
}
