package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 获取订单状态返回
 */
data class GetBiddingStateResponse(
    val biddingState: Int?
) :
    BaseV4Resp()
