package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 保险定损竞价接单返回
 */
data class GrabOrderAcceptResponse(
    var data: String?,


) : BaseV4Resp()
