package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 保险定损待抢单列表查询返回数据
 */
data class GrabOrderListResponse(
    var data :List<OrderListData>,
    val countByState: CountByState?
) : BaseV4Resp()
