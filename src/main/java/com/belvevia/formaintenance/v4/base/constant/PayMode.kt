/*
 * Payment mode codes, "1" for online and "2" for offline, each with a label.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class PayMode(val value: String, val desc: String) {
    OnLine("1", "在线支付"),
    OffLine("2", "线下支付"),
}
