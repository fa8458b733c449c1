/*
 * Asks ActivityManager about the app's own process and moves the caller's task to the front; both
 * methods keep no state and fetch the service on each call.
 */
package com.belvevia.formaintenance.module.common.helper

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * Whether this app is the one the user sees, and bringing its task to the front.
 */
object AppForegroundUtils {

    @JvmStatic
    fun isAppForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as background, since the safe call yields null and null ==
        // true is false.
        return manager.runningAppProcesses?.any {
            it.processName == context.packageName &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    @JvmStatic
    fun bringToForeground(activity: Activity) {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
    }
}
