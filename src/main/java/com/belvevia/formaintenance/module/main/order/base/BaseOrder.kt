/*
 * Defines what an order list row needs: implementers supply the raw order, vehicle and money
 * values, and the default methods turn some of them into label strings.
 */
package com.belvevia.formaintenance.module.main.order.base

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.foregroundColorSpan
import com.belvevia.formaintenance.module.common.kt.plus
import com.jallalor.arch.common.configurator.JBT

interface BaseOrder {

    fun id(): String
    //订单号
    fun orderNum(): String

    fun orderNumText(): String = "订单编号:${orderNum()}"

    ///订单状态
    fun orderState(): OrderState

    //退款原因
    fun reason(): String

    fun appointmentText(): String

    fun itemNumText(): String

    //厂牌名称
    fun vehicleType(): String

    //车牌号
    fun plate(): String

    fun vehicleMileageText(): String

    //优惠
    fun discount(): Double

    fun discountText(): String = "优惠: ¥${discount()}"

    //合计
    fun price(): Double

    //原价
    fun originalPrice(): Double

    /**
     * Colours only the label through the project's span helpers, appends the amount and returns
     * toString() of the result; a price() of 120.0 gives "合计: ¥120.0".
     */
    fun priceText(): String {
        return ("合计: ".foregroundColorSpan(JBT.getApplicationContext().resources.getColor(R.color.qd_text_33)) + "¥${price()}").toString()
    }

    fun vehicleLogo(): String

    //投诉电话
    fun tel(): String

    fun refundTime(): String

    fun createTime(): String

}
