/*
 * When run, starts a Timer that runs a ServiceCheckTask at once and then every 1000 ms.
 */
package com.belvevia.formaintenance.v4.service

import java.util.Timer

internal class ExecuteThreadRunnable
constructor(val service: MscGuardService) : Runnable {
    override fun run() {
        // 每秒检查一次 MscService 是否在运行
        Timer().schedule(ServiceCheckTask(this), 0, 1000)
    }

}
