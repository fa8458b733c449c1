/*
 * Ties each bidding-order state's string code to a display color and a label, so one code is
 * enough to render the state. The color arguments call getColor while the enum constants are being
 * built, so each color is looked up once, the first time the enum class is used.
 */
package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/**
 * 订单竞价状态
 */
enum class BiddingState(val value: String, val color: Int, val stateName: String) {

    /**
     * Codes are strings, not numbers in order, so lookups must match the exact text: "1" and "10"
     * are different states.
     */
    Invalid("1", getColor(R.color.qd_state_light_gray), "1已失效"),
    Cancel("2", getColor(R.color.qd_state_light_gray), "2已取消"),
    ChoiceBusinessTimeout("3", getColor(R.color.qd_state_light_red), "选择商家超时"),
    QuoteTimeout("4", getColor(R.color.qd_state_light_red), "报价超时"),
    WaitDetection("10", getColor(R.color.qd_state_light_blue), "待检测"),
    DetectionCompleted("11", getColor(R.color.qd_state_light_blue), "检测完成"),
    Bidding("20", getColor(R.color.qd_state_light_blue), "家报价中"),
    WaitChooseBusiness("30", getColor(R.color.qd_state_light_blue), "待选择商家"),
    WaitPay("40", getColor(R.color.qd_state_light_red), "待支付"),
    WaitService("50", getColor(R.color.qd_state_light_blue), "待服务"),
    RefundAuditing("51", getColor(R.color.qd_state_light_red), "退款审核中"),
    RefundSuccess("52", getColor(R.color.qd_state_light_green), "退款成功"),
    WaitBusinessConfirm("60", getColor(R.color.qd_state_light_blue), "等待商家确认"),
    WaitPolicyUpload("64", getColor(R.color.qd_state_light_blue), "等待上传保单"),
    PolicyError("65", getColor(R.color.qd_state_light_red), "保单有误"),
    WaitEvaluation("70", getColor(R.color.qd_state_light_red), "待评价"),
    OrderCancel("75", getColor(R.color.qd_state_light_gray), "订单取消"),
    Done("80", getColor(R.color.qd_state_light_green), "已完成")
}
