/*
 * Response type adding a nullable list of scheme vehicles to BaseV4Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class SchemeVehicleListRes(var data: List<SchemeVehicle>?):BaseV4Resp()
