/*
 * Keeps each target-page code as a compile-time string constant, "0" through "4", usable wherever
 * a constant expression is needed.
 */
package com.belvevia.formaintenance.v4.base.constant

class MessageSkipMode {
    companion object {
        // 目标页_不跳转
        const val JUMP_NONE = "0"
        // 目标页_订单详情
        const val JUMP_ORDER = "1"
        // 目标页_竞价列表
        const val JUMP_BID_FIX = "2"
        // 目标页_报价页面
        const val JUMP_BID_OFFER = "3"
        // 目标页_评价页面
        const val JUMP_EVALUATE = "4"
    }
}
