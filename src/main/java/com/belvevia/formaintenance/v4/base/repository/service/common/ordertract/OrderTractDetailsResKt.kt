/*
 * Extension functions turn tracking records and order details into display text, some holding
 * inline font color tags for HTML-style rendering.
 */
@file:JvmName("OrderTractDetailsResKt")

package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.ServiceModule

/**
 * Type 2 is the vehicle-entry record, the same test getRecordTittle uses.
 */
fun TractRecordBean.isAddRecord(): Boolean {
    return type == 2
}

fun TractRecordBean.getRecordTittle(): String {
    return if (type == 2) {
        "车辆进厂"
    } else {
        "商家留言："
    }
}

/**
 * A null serviceModule becomes the string "null" before moduleName sees it.
 */
fun OrderTractDetailBean.getProjectDesc(): String {
    return "${ServiceModule.moduleName(serviceModule.toString())}订单：$title"
}

/**
 * Without a pickup time, a grey prompt asks the user to choose one.
 */
fun OrderTractDetailBean.getCarTimeSafeVal(): String {
    return if (getCarTime == null)
        "取车时间：<font color = \"#999999\">请选择取车时间</font>"
    else
        "取车时间：${TimeUtils.longToTime(getCarTime!!, 12)}"
}

/**
 * Any payMode other than 1, including null, reads as offline payment.
 */
fun OrderTractDetailBean.getPriceDesc(): String {
    return if (payMode == 1) {
        "已支付：<font color = \"#FF0000\">${price}元</font>"
    } else {
        "线下支付：<font color = \"#FF0000\">${price}元</font>"
    }
}
