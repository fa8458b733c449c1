/*
 * Holds the outcome flag and description returned for a bidding offer.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BiddingOfferDto(
    var result: Boolean,
    var description: String
)
