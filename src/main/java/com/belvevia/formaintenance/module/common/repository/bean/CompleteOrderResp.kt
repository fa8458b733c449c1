package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 保养订单结单 (ims.maintain.completeOrder)
 */
class CompleteOrderResp : BaseV1Resp()
