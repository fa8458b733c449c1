package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 维修商家评价
 */
data class EvaluationResponse(
        var data: EvaluationBean,
) : BaseV4Resp()
