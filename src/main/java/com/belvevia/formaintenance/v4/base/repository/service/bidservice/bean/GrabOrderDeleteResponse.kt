package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 保险竞单删除订单返回
 */
data class GrabOrderDeleteResponse(
    var data: String,
) : BaseV4Resp()
