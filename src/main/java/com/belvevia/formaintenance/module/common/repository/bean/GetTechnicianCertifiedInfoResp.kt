/*
 * Holds nullable technician certification info on the V1 response base.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 技师资质认证
 * @param data
 */
data class GetTechnicianCertifiedInfoResp(var data: TechnicianCertifiedInfo?) :
    BaseV1Resp() {
    /**
     * True if the base success check passes or if result is exactly "24024".
     */
    override val isSuccess: Boolean
        get() = super.isSuccess || "24024" == result
}
