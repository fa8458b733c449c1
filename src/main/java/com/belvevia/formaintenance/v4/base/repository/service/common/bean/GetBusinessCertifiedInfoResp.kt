/*
 * Certified-info response whose success check also accepts result code 24024 alongside the base
 * success rule.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class GetBusinessCertifiedInfoResp(var data: BusinessCertifiedInfo?) : BaseV1Resp() {
    override val isSuccess: Boolean
        get() = super.isSuccess || "24024" == result
}
