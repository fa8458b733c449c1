package com.belvevia.formaintenance.interfaceclass

import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo

/**
 * A tap on a message row: its position (or message type) and the order the message points at.
 */
interface OnMessageClickListener {
    fun onMessageClick(id: Int, data: OrderInfo)
}
