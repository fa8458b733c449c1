/*
 * Bid service response whose only added field is a nullable license bean, null by default.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 请求证照信息
 */
class GrabGetLicenseInfoResponse : BaseBidServiceResp() {
    var license: LicenseBean? = null
}
