/*
 * Response holding a nullable brand list and a mutable nullable lastTime.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class VehicleGetResp(val vehicle: List<VehicleBrand>?, var lastTime: Long? = null) : BaseV1Resp()
