package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 已参与报价列表
 */
data class TakePartInOfferListResponse(
    var data: List<BiddingData>
) : BaseV4Resp()
