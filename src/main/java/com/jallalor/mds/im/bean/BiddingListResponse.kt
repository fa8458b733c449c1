/*
 * Adds a nullable page of bidding results to the ImBaseV4Resp response base.
 */
package com.jallalor.mds.im.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ImBaseV4Resp

data class BiddingListResponse(
    var data: BiddingListBean?
): ImBaseV4Resp()
