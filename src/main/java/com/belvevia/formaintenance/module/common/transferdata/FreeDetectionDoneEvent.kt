package com.belvevia.formaintenance.module.common.transferdata

/**
 * 免费检测完成事件: the appointment (fault id) whose reservation code was accepted.
 */
data class FreeDetectionDoneEvent(val id: String?)
