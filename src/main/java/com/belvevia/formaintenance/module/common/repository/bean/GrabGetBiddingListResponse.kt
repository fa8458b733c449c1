package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean

/**
 * 车险单接口返回
 */
class GrabGetBiddingListResponse(var data: MutableList<InsuranceServiceBean>?) :
    BaseBidServiceResp()
