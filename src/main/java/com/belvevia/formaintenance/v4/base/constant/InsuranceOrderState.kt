/*
 * Ties each insurance-order state's string code to a label and to a color that getColor resolves
 * once, when the enum is first initialized.
 */
package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/**
 * 车险订单状态
 */
enum class InsuranceOrderState(val value: String, val stateName: String, val color: Int) {
    WaitPay("10", "等待车主支付", getColor(R.color.qd_state_light_red)),
    Accept("30", "待服务", getColor(R.color.qd_state_light_blue)),
    WaiteEvaluate("40", "待评价", getColor(R.color.qd_state_light_red)),
    UnUpLoadFile("64", "等待上传保单", getColor(R.color.qd_state_light_blue)),
    /**
     * Codes 65 and 67 share a label, as do 50 and 70, so map back from the code and not from the
     * label.
     */
    UpLoadFile("65", "保单已上传", getColor(R.color.qd_state_light_green)),
    WrongUploadFile("66", "保单有误", getColor(R.color.qd_state_light_red)),
    ReLoadFile("67", "保单已上传", getColor(R.color.qd_state_light_green)),
    Done("50", "已完成", getColor(R.color.qd_state_light_green)),
    Done_UploadSuccess("70", "已完成", getColor(R.color.qd_state_light_green))
}
