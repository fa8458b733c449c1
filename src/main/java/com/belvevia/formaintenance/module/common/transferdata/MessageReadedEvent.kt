package com.belvevia.formaintenance.module.common.transferdata

/**
 * 消息确认事件
 */
data class MessageReadedEvent(val msgId:String?)
