/*
 * Quoted-info response; data class equality covers only quotedInfo, not inherited fields.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class InsuranceGetQuotedInfoResp(var quotedInfo: QuotedInfo) : BaseImsNewServiceResp()
