/*
 * Groups a vehicle's plate, description and insurer with the insurance items for one case.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean

class PreCaseBean {
    var plateNum: String? = null
    var insuranceCompany: InsuranceCompanyBean? = null
    var vehicleInfo: String? = null
    var items: List<ItemsBean>? = null
}
