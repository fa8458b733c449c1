package com.belvevia.formaintenance.v4.base.repository.service.business

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * Unlike BusinessStaticResp, data here is declared non-null.
 */
data class IncomeResp(
    var data: IncomeBean
) : BaseV4Resp()
