/*
 * Response wrapping optional technician details on the BaseV1Resp base.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class TechnicianInfoResp(

    var technicianInfo: TechnicianInfo?
) : BaseV1Resp()
