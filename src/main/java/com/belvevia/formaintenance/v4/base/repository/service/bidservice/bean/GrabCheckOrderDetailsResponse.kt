package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 获取待抢订单接收邀请详情
 */
data class GrabCheckOrderDetailsResponse(

    var data: GrabCheckOrderDetails?

) : BaseV4Resp()
