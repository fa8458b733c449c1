/*
 * Wraps a Boolean data result in the BaseV4Resp response shape.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class OfferCancelResponse(
    var data: Boolean
): BaseV4Resp()
