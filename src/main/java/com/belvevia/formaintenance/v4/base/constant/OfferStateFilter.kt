/*
 * Lists the offer states shown as filter choices. All uses code "0", and the other entries use the
 * same codes, labels and colors as their OfferState namesakes.
 */
package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

enum class OfferStateFilter(val value: String, val stateName: String, val color: Int) {

    All("0", "全部", getColor(R.color.qd_text_33)),
    Deal("20", "已成交", getColor(R.color.qd_state_light_green)),
    WaitingChoice("10", "待选择", getColor(R.color.qd_state_light_blue)),
    WaitingSure("15", "待确认", getColor(R.color.qd_state_light_blue)),
    Robbed("4", "已被抢", getColor(R.color.qd_state_light_red)),
    Invalid("5", "已失效", getColor(R.color.qd_state_light_gray)),

}
