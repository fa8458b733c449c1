/*
 * Classify an IOrder by its serviceModule and serviceMode strings using the ServiceModule and
 * ServiceMode constants.
 */
@file:JvmName("IOrderKt")

package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule

fun IOrder.isBid() = ServiceModule.isBid(serviceModule)

fun IOrder.isFixed() = ServiceModule.isFixed(serviceModule)

fun IOrder.isSell() = ServiceModule.isSell(serviceModule)

/**
 * Home pick also counts as home delivery.
 */
fun IOrder.isHomeDelivery() = serviceMode == ServiceMode.HomeDelivery.value
        || serviceMode == ServiceMode.HomePick.value
