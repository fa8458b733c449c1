package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * data is nullable, so callers must handle a missing list.
 */
data class DiscountServiceListResp(var data: List<DiscountServiceBean>?) : BaseV4Resp()
