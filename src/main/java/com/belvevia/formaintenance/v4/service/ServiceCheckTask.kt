/*
 * On each timer tick, asks ServiceUtils whether MscService is running, using the guard service
 * held by the ExecuteThreadRunnable as context. If it is not running, the task starts it.
 */
package com.belvevia.formaintenance.v4.service

import android.content.Intent
import android.os.Build

import cn.qqtheme.framework.utils.ServiceUtils

import java.util.TimerTask

class ServiceCheckTask internal constructor(private val runnable: ExecuteThreadRunnable) : TimerTask() {
    override fun run() {
        if (!ServiceUtils.isServiceWorked(runnable.service, MscService::class.java.name)) {
            // From API 26, startForegroundService is used because apps in the background may not
            // start plain services there. The started service must then call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= 26) {
                runnable.service.startForegroundService(Intent(runnable.service, MscService::class.java))
            } else {
                runnable.service.startService(Intent(runnable.service, MscService::class.java))
            }
        }
    }
}
