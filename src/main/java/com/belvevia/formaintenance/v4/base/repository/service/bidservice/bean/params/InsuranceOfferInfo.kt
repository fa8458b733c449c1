/*
 * Mutable insurance offer fields that start as null, except discountType, which starts at 0.
 * BiddingOfferParams serializes them to JSON.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

class InsuranceOfferInfo {
    var originalPrice: String? = null
    var price: String? = null
    var discountType: Int? = 0
    var discount: String? = null
    var description: String? = null
    var insuranceNum:String? = null
}
