/*
 * Refund states paired with their integer codes, and warp turns a code back into its constant.
 */
package com.belvevia.formaintenance.module.common.enumdef

/**
 * 退款状态
 */
enum class OrderRefundState(val state: Int) {
    UNDEFINED(-1), // 未定义
    NON(0), // 无
    AUDIT(10), // 待审核
    REFUNDING(20), // 待退款
    REFUNDED(30); // 已退款

    companion object {
        /**
         * Scans all constants in turn. An unlisted code, such as 15, returns UNDEFINED rather than
         * null.
         */
        fun warp(state: Int): OrderRefundState {
            OrderRefundState.values().forEach {
                if (state == it.state) {
                    return it
                }
            }
            return UNDEFINED
        }
    }
}
