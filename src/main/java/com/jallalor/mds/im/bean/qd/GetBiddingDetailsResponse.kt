/*
 * Bidding details response that carries a nullable details payload on the shared base response.
 */
package com.jallalor.mds.im.bean.qd

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ImBaseV4Resp

data class GetBiddingDetailsResponse(
    var data: BidingDetailsBaseDto?
) : ImBaseV4Resp()
