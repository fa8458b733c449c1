/*
 * Response carrying a nullable list of model strings on the BaseV4Resp base.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class VehicleEndRes(
    val models: List<String>?
) : BaseV4Resp()
