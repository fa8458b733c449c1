/*
 * Gives each cancellation outcome a string code and a label, with "0" for none.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 是否取消订单
 */
enum class CancelState(val value: String, val stateName: String) {
    NotCancelled("0", "未取消"),
    UserCancelled("1", "车主已取消"),
    BusinessCancelled("2", "商家已取消"),
    TimeOut("3", "订单超时")
}
