/*
 * One page of bidding results with paging counts; list may be null.
 */
package com.jallalor.mds.im.bean

data class BiddingListBean(
    var list: List<BiddingData>?,
    var total: Int,
    var updateTotal: Int,
    var pageSize: Int,
    var pageNumber: Int
)
