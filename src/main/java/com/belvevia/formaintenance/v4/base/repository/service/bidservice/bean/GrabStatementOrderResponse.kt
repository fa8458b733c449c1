/*
 * Extends BaseV4Resp with one mutable string field, data, carrying the response payload.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GrabStatementOrderResponse(
    var data: String
) : BaseV4Resp()
