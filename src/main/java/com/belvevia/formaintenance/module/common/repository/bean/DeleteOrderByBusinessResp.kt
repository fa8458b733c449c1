package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 商家删除订单 (ims.maintain.deleteOrderByBusiness)
 */
class DeleteOrderByBusinessResp : BaseV1Resp()
