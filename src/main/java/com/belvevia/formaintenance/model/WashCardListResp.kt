/*
 * Turns the string codes of wash cards and wash projects into display text, colors, button states
 * and booleans. Codes are compared as strings against the constants declared here, so an
 * unrecognized value falls into the else branch of each check. The WashProject vehicle checks
 * first require a create action, then look for a selectable entry of the matching type in
 * vehicleTypeList.
 */
package com.belvevia.formaintenance.model

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.drawableLeft
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

const val SELECTABLE_TRUE = "1"
const val SELECTABLE_FALSE = "0"

const val IS_VIP = "1"

const val ON_SHELF = "1"
const val OFF_SHELF = "0"
const val DELETE_SHELF = "-1"

const val VEHICLE_TYPE_SMALL_CAR = "1"
const val VEHICLE_TYPE_SUV_MPV = "2"

const val APPOINTMENTTYPE_STORE = "1"
const val APPOINTMENTTYPE_PHONE = "2"

/**
 * Shows vipPrice only when vipState is IS_VIP, or an empty string if that price is null; otherwise
 * a not-set label.
 */
fun WashCardsBean.vipPriceDesc(): String {
    return if (vipState == IS_VIP) {
        vipPrice ?: ""
    } else {
        "未设置"
    }
}

fun WashCardsBean.vipColor(mContext: Context): Int {
    return if (vipState == IS_VIP) {
        ContextCompat.getColor(mContext, R.color.qd_companyOrange)
    } else {
        ContextCompat.getColor(mContext, R.color.qd_red)
    }
}

fun WashCardsBean.isOnShelf(): Boolean {
    return state == ON_SHELF
}

/**
 * Labels the button with the opposite action: an on-shelf card shows take-off-shelf, and any other
 * state (off shelf, deleted, unknown) shows put-on-shelf; isPlat() picks which icon set is used.
 */
fun TextView.washShelfButtonState(item: WashCardsBean) {
    if (item.state == ON_SHELF) {
        text = "下架"
        drawableLeft(
            if (isPlat()) R.drawable.ims_qd_ic_case_off_shelf
            else R.drawable.qd_ic_case_off_shelf
        )
    } else {
        text = "上架"
        drawableLeft(
            if (isPlat()) R.drawable.ims_qd_ic_case_on_shelf
            else R.drawable.qd_ic_case_on_shelf
        )
    }
}

fun WashCardsBean.isSmallCarVehicle(): Boolean {
    return vehicleType == VEHICLE_TYPE_SMALL_CAR
}

fun WashCardsBean.vehicleDesc(): String {
    return if (isSmallCarVehicle()) "五座轿车" else "SUV/MPV"
}

fun WashProject.isSelectable(): Boolean {
    return selectable == SELECTABLE_TRUE
}

/**
 * Returns false whenever actionCodeCreate is false, whatever vehicleTypeList holds.
 */
fun WashProject.isSmallCarVehicleState(actionCodeCreate: Boolean): Boolean {
    if (!actionCodeCreate) {
        return false
    }
    return vehicleTypeList.any {
        it.vehicleType == VEHICLE_TYPE_SMALL_CAR && it.selectable == SELECTABLE_TRUE
    }
}

fun WashProject.isSUV_MPVCarVehicleEnable(actionCodeCreate: Boolean): Boolean {
    if (!actionCodeCreate) {
        return false
    }
    return vehicleTypeList.any {
        it.vehicleType == VEHICLE_TYPE_SUV_MPV && it.selectable == SELECTABLE_TRUE
    }
}

/**
 * Only the exact store text maps to APPOINTMENTTYPE_STORE; any other string, including an empty
 * one, maps to phone.
 */
fun String.appointmentTypeFromDesc(): String {
    return if (this == "无须预约直接到店服务") APPOINTMENTTYPE_STORE else APPOINTMENTTYPE_PHONE

}

fun String?.appointmentTypeDescFormCode(): String {
    if (this == null) return "-- --"

    return if (this == APPOINTMENTTYPE_STORE) "无须预约直接到店服务" else "提前致电门店预约"
}

data class WashCardListResp(val data: List<WashCardsBean>): BaseV4Resp()
