package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

/**
 * 保养竞标参数公共信息
 */
data class MaintainOfferInfo(
    var originalPrice: String?,//原价
    var price: String?,
    var discountType: Int?,
    var discount: String?,
    var visitType: String?,
    var visitPrice: String?,
    var visitInfo: VisitCost?,
    var description: String?,
)
