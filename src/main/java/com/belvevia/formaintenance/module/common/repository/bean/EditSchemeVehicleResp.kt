package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 类描述: 修改方案适用车型 (ims.maintain.editSchemeVehicle)
 */
class EditSchemeVehicleResp : BaseV1Resp()
