/*
 * Maps order state codes to labels and colors. orderStateConvert2BiddingState translates each of
 * these four codes into a BiddingState code.
 */
package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/**
 * Order状态
 */
enum class OrderState(val value: String, val stateName: String, val color: Int) {

    WaitPay("10", "等待车主支付", getColor(R.color.qd_state_light_red)),
    Accept("30", "待服务", getColor(R.color.qd_state_light_blue)),
    WaiteEvaluate("40", "待评价", getColor(R.color.qd_state_light_red)),
    Done("50", "已完成", getColor(R.color.qd_state_light_green)),
}
