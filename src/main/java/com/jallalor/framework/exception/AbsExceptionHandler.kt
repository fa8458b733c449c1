/*
 * Base uncaught-exception handler: subclasses decide in handleException whether the crash was
 * handled. If it was, the stored Application gets onTerminate, the thread waits three seconds,
 * then the process exits with status 0.
 */
package com.jallalor.framework.exception

import android.app.Application

/**
 * 异常捕获
 */
abstract class AbsExceptionHandler(application: Application?) : Thread.UncaughtExceptionHandler {

    var application: Application? = null

    init {
        this.application = application
    }

    override fun uncaughtException(thread: Thread, ex: Throwable?) {
        ex?.printStackTrace()
        // A false result leaves the exception only printed.
        if (handleException(ex)) {
            application?.apply {
                onTerminate()
                try {
                    Thread.sleep(3000L)
                } catch (interruptEx: InterruptedException) {
                    interruptEx.printStackTrace()
                }
                System.exit(0)
            } ?: throw NullPointerException()
        }
    }

    abstract fun handleException(ex: Throwable?): Boolean
}
