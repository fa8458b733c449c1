/*
 * Maps a reservation's integer state to a display label and a color, so a list can show the state
 * as tinted text; both mappings switch on the same codes.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.configurator.JBT

/**
 * Every field is nullable and mutable.
 */
data class BusinessReservation(var id:String?,
                               var appointmentTime:Long?,
                               var currentTime:Long?,
                               var state:Int?,
                               var attachment:Long?,
                               var createTime:Long?,
                               var biddingNumber:String?,
                               var orderNumber:String?,
                               var detectType:String?,
                               var vehicleOwner:VehicleOwner?)

/**
 * A null or unknown state yields an empty string, e.g. state 3 shows no label.
 */
fun BusinessReservation.stateDesc(): String {
    return when (state) {
        0 -> "待检测"
        11 -> "已报价"
        1 -> "已检测"
        2 -> "已完成"
        -2 -> "已失效"
        else -> ""
    }
}

/**
 * A null or unknown state gets the same gray as -2; states 11, 1 and 2 share green.
 */
fun BusinessReservation.stateColor(): Int {
    return when (state) {
        0 -> ContextCompat.getColor(JBT.getApplicationContext(), R.color.qd_blue)
        11, 1, 2 -> ContextCompat.getColor(JBT.getApplicationContext(), R.color.qd_green)
        -2 -> ContextCompat.getColor(JBT.getApplicationContext(), R.color.qd_text_99)
        else -> ContextCompat.getColor(JBT.getApplicationContext(), R.color.qd_text_99)
    }
}
