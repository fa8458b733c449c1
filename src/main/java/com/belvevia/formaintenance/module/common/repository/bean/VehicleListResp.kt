/*
 * Response that extends BaseV4Resp and carries a nullable, reassignable list of SelfSchemeVehicles
 * in data.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles

data class VehicleListResp(
    var data: List<SelfSchemeVehicles>?,
) : BaseV4Resp()
