package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 判断订单是否有效的
 */
fun GetBiddingStateResponse.isBidOrderAvalidae() = biddingState == 20
