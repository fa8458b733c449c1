/*
 * Wraps bidding-list data in the V4 response base and turns an owner's sex into a form of address.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class BiddingListResponse(
    var data: BiddingListBean?
) : BaseV4Resp()

fun CarOwnerInfo.sex(): String {
    /**
     * Unmatched values yield an empty string.
     */
    return when(sex) {
        "男" -> "先生"
        "女" -> "女士"
        else-> ""
    }
}
