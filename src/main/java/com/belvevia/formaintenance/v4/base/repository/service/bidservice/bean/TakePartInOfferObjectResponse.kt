package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 已参与报价实体
 */
data class TakePartInOfferObjectResponse(
    var data: TakePartInOfferData
) : BaseV4Resp()
