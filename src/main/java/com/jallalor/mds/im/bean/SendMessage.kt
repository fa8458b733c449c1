/*
 * Two nullable strings; both stay null until the sender sets them.
 */
package com.jallalor.mds.im.bean

/**
 * 随消息发送的订单信息（IM 消息的 cloudCustomData，json）
 */
class SendMessage {
    var orderNumber: String? = null
    var orderType: String? = null
}
