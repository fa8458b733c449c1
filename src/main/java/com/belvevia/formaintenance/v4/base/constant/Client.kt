/*
 * Gives each client kind its string code, "1" or "2".
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 客户端的区分
 */
enum class Client(val value:String) {
    BID("1"),
    WX("2")
}
