/*
 * Wraps a non-null bidding offer result in the shared V4 response base.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class BiddingOfferResponse(
    var data: BiddingOfferDto,
) : BaseV4Resp()
