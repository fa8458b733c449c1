package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 保险竞单订单信息返回
 */
data class GrabOrderDetailsResponse(
    var data: OrderGrabDetailInfoDto
) : BaseV4Resp()
