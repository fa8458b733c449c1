package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 获取保险定损维修竞价订单详情
 */
data class GetRepairPublishDetailsResponse(
    var data: RepairInfoDto

) : BaseV4Resp()
