/*
 * Crash handler that, for any non-null throwable, shows a long toast from a fresh Looper thread
 * and appends the stack trace to a per-day text file under a crashlog folder in the cache
 * directory. After handleException returns true, the base class terminates the application and
 * waits three seconds before exiting, during which the toast thread can display.
 */
package com.jallalor.framework.exception

import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.widget.Toast
import com.jallalor.framework.R
import com.jallalor.utils.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Date

class LocalFileExceptionHandler(application: Application) : AbsExceptionHandler(application) {

    fun saveLog(context: Context?, ex: Throwable) {
        try {
            val logDir = File(getDiskCacheDir(context) + "/crashlog")
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val file = File(logDir.toString() + "/crash_$date.txt")
            if (!file.exists()) {
                file.createNewFile()
            }
            // Opened in append mode, so crashes on the same day accumulate in one file, each after
            // a separator line.
            val fos = FileOutputStream(file, true)
            fos.write(("\n\n---------错误分割线 ${SimpleDateFormat("yyyy-MM-dd").format(Date())}-----------\n\n").toByteArray())
            val printStream = PrintStream(fos)
            ex.printStackTrace(printStream)
            printStream.flush()
            fos.flush()
            printStream.close()
            fos.close()
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    override fun handleException(ex: Throwable?): Boolean {
        ex ?: return false
        // The crashing thread may be the main thread, so the toast runs on a new thread with its
        // own Looper; Looper.loop keeps that thread alive to display it.
        object : Thread() {
            override fun run() {
                Looper.prepare()
                Toast.makeText(application, application?.getString(R.string.tip_app_terminate)
                        ?: throw NullPointerException(), Toast.LENGTH_LONG).show()
                Looper.loop()
            }
        }.start()
        saveLog(application, ex)
        return true
    }

    companion object {

        fun getDiskCacheDir(context: Context?): String {
            val cachePath =
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageEmulated()) {//外存可用
                    context!!.externalCacheDir!!.absolutePath
                } else {//外存不可用
                    context!!.cacheDir.absolutePath
                }
            Logger.d("#####CrashDir:$cachePath")
            return cachePath
        }
    }
}
