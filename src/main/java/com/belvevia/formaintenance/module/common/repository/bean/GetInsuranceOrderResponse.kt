package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 车险订单详情
 */
class GetInsuranceOrderResponse : BaseV1Resp()
