package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 取消/拒绝订单返回
 */
data class GrabOrderCancelResponse(
    var data: String?
) : BaseV4Resp()
