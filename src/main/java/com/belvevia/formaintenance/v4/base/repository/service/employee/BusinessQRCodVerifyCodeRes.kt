/*
 * Extends BaseV4Resp with a nullable string data field, so callers must null-check it.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class BusinessQRCodVerifyCodeRes(
    var data: String?
) : BaseV4Resp()
