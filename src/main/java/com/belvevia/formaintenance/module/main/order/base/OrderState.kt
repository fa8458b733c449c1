package com.belvevia.formaintenance.module.main.order.base

/**
 * Order lifecycle. CANCEL_* values record who cancelled and at which stage.
 */
enum class OrderState {
    UNDEFINED, DELETE,
    WAITING_PAY,        //待订金支付
    PAID,               //已订金支付(待商家接单)
    ACCEPTED_ORDER,     //接单 (待尾款支付)
    APPOINTMENT_TIMEOUT, //超时(待尾款支付)
    CANCEL_USER_UNPAID, //待订金支付取消,
    CANCEL_USER_NOT_ACCEPTED,  //已支付取消(待商家接单，未进入待支付尾款)
    CANCEL_USER_ACCEPTED,     //订单确认取消(待商家接单，进入待支付尾款)
    CANCEL_BUSINESS_REFUSE,//商家拒单取消(待商家接单)
    CANCEL_BUSINESS, //订单确认提前结束(进行中)
    DONE, //订单完成

}
