package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 获取已经选车
 *
 */
class LoadOtherSchemeSelectedVehicleResp(val data: SelectedVehicleData) : BaseV1Resp()
