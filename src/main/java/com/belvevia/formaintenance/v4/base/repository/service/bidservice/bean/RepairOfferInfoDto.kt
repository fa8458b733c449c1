package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * description: 报价详情
 */

data class RepairOfferInfoDto(
    var biddingOfferBase: BiddingOfferBase,
    var biddingOrderBase: BiddingOrderBase,
    var offerItem: MutableList<RepairOfferItemDto>
)
