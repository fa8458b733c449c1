@file:JvmName("IOrderKt")

package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule

fun IOrder.isBid() = ServiceModule.isBid(getServiceModule())

fun IOrder.isFixed() = ServiceModule.isFixed(getServiceModule())

fun IOrder.isSell() = ServiceModule.isSell(getServiceModule())

/**
 * Counts both home delivery and home pick-up, since both send someone to the customer's address.
 */
fun IOrder.isHomeDelivery() = getServiceMode() == ServiceMode.HomeDelivery.value
        || getServiceMode() == ServiceMode.HomePick.value
