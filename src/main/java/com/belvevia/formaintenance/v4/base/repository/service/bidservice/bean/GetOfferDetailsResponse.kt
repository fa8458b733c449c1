/*
 * Response wrapper whose data field holds the offer details object.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetOfferDetailsResponse(
    var data: OfferDetailsBaseDto,
) : BaseV4Resp()
