package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean

/**
 * 请求保险单信息
 */
class GrabGetInsuranceItemsResponse : BaseBidServiceResp() {
    /**
     * 预案单
     */
    var insuranceItems: PreCaseBean? = null
}
