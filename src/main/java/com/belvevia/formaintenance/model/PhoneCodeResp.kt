/*
 * Adds a nullable matchcode string to the inherited BaseImsOldServiceResp fields.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp

class PhoneCodeResp : BaseImsOldServiceResp() {
    var matchcode: String? = null
}
