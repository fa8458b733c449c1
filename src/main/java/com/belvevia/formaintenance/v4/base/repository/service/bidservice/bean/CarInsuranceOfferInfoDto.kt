/*
 * Pairs a car-insurance order with an offer base and a list of offer items; no field is nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarInsuranceOfferInfoDto(
    var carInsuranceOrder: BiddingCarInsuranceOrder,
    var biddingOfferBase: BiddingOfferBase,
    var offerItemList: List<CarInsuranceOfferDetailsBaseOfferItem>
)
