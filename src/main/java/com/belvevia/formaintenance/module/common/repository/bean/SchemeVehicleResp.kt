/*
 * Response type adding nullable selected-vehicle data to BaseV4Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class SchemeVehicleResp(var data: SelectedVehicleData?) : BaseV4Resp()
