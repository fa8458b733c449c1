/*
 * Bid service response that adds one LicenseMessageBean as paperwork info, which is nullable and
 * null by default.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp

/**
 * 获取证件信息请求返回
 */
class GrabGetPaperworkInfoResponse : BaseBidServiceResp() {
    var paperworkInfo: LicenseMessageBean? = null
}
