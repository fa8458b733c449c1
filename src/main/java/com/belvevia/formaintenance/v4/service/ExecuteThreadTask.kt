/*
 * Timer task that hands each scheduled tick to the service's playContent method.
 */
package com.belvevia.formaintenance.v4.service

import java.util.TimerTask

class ExecuteThreadTask(private val service: MscService) : TimerTask() {
    override fun run() {
        service.playContent() // 每次扫描执行任务
    }
}
