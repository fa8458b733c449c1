/*
 * Certified business info response whose success check also accepts result 24024; data class
 * equality ignores inherited fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class GetBusinessCertifiedInfoResp(
    var data: BusinessCertifiedInfo?
) : BaseImsNewServiceResp() {
    override val isSuccess: Boolean
        get() = super.isSuccess || "24024" == result
}
