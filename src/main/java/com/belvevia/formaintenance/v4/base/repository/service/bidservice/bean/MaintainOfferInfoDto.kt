/*
 * Groups an offer's base data, its bidding order base and its category item list, each nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainOfferInfoDto (
    var biddingOfferBase: BiddingOfferBase?,
    var biddingOrderBase: MaintainBinddingOrderBase?,
    var maintainItemList: List<MaintainCateItem>?,
)
