package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean

/**
 * 保险公司列表返回bean
 */
class GetAllInsuranceCompanyResponse(var data: MutableList<InsuranceCompanyBean>?) :
    BaseBidServiceResp()
