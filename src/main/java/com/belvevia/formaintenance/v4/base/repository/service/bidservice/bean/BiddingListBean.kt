/*
 * Holds one page of BiddingData with its paging counts; the list itself may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BiddingListBean(
    var list : List<BiddingData>?,
    var total: Int,
    var updateTotal: Int,
    var pageSize: Int,
    var pageNumber: Int
)
