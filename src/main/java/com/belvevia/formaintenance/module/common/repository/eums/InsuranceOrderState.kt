/*
 * Maps numeric insurance order state codes to their description strings, with UNKNOWN_STATE as the
 * fallback.
 */
package com.belvevia.formaintenance.module.common.repository.eums

enum class InsuranceOrderState(private val state: Int, private val desc: String) {
    CANCEL(1, "订单取消"), TIMEOUT(5, "订单超时"), WAIT_BID(10, "等待竞价"), WAIT_CONFIRM(
        20,
        "等待确认"
    ),
    WAIT_PAY(30, "待支付"), PAY_SUCCESS(40, "支付成功"), BID_SUCCESS(50, "投保完成"), WAIT_EVALUATE(
        60,
        "待评价"
    ),
    UNKNOWN_STATE(999, "状态码有误");

    /**
     * Ignores the receiver and scans values() in declaration order for a matching code: 30 gives
     * WAIT_PAY's desc, and 7 gives UNKNOWN_STATE's.
     */
    fun state2Desc(state: Int): String {
        var index: Int? = null
        var i = 0
        while (i < InsuranceOrderState.values().size) {
            if (state == InsuranceOrderState.values().get(i).state) {
                index = i
                break
            }
            i++
        }
        return index?.let { InsuranceOrderState.values().get(it).desc }
            ?: UNKNOWN_STATE.desc
    }
}
