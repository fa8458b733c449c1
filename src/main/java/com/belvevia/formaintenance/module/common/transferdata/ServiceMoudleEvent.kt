package com.belvevia.formaintenance.module.common.transferdata

/**
 * 服务模块 事件
 */
data class ServiceMoudleEvent(val serviceMoudle:String?)
