/*
 * Maps each offer state code string to a display label and a color; the color is the result of
 * getColor on a resource, computed once when the enum's constants are created. Callers find a
 * state by comparing against value.
 */
package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/**
 * Offer状态
 */
enum class OfferState(val value: String, val stateName: String, val color: Int) {
    WAITE_OFFER("-9999", "未报价(自定义用于订单过滤)", getColor(R.color.qd_state_light_blue)),
    Cancel("2", "已失效", getColor(R.color.qd_state_light_gray)),
    Robbed("4", "已被抢", getColor(R.color.qd_state_light_red)),
    OwnerCancel("3", "车主已取消", getColor(R.color.qd_state_light_gray)),
    /**
     * Has the same label and gray color as Cancel, so only the code tells the two apart.
     */
    Invalid("5", "已失效", getColor(R.color.qd_state_light_gray)),
    WaitingChoice("10", "待选择", getColor(R.color.qd_state_light_blue)),
    WaitingSure("15", "待确认", getColor(R.color.qd_state_light_blue)),
    Deal("20", "已成交", getColor(R.color.qd_state_light_green)),
    WaitPay("40", "待支付", getColor(R.color.qd_state_light_red)),
    WaitService("50", "待服务", getColor(R.color.qd_state_light_green)),
    Done("60", "已完成", getColor(R.color.qd_state_light_green)),
    WaitEvaluation("70", "待评价", getColor(R.color.qd_state_light_green)),
    Refund("80", "已退款", getColor(R.color.qd_state_light_gray)),
    Mine("999", "已抢到", getColor(R.color.qd_state_light_green)),
}
