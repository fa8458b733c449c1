/*
 * Wraps one WashCardsBean in data alongside the fields of BaseV4Resp.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetWashCarDetailResponse(
    var data: WashCardsBean
) : BaseV4Resp()
