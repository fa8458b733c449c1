/*
 * V1 response holding a nullable mutable list of CascadeGetYearBrand vehicle entries, null by
 * default.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 车辆详细信息
 *
 */
class LoadSchemeSelectedVehicleResp : BaseV1Resp() {
    var vehicle: MutableList<CascadeGetYearBrand>? = null
}
