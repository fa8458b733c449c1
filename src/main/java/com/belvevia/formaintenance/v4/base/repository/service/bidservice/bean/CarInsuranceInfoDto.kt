/*
 * Groups one car-insurance bidding order with its base record, a list of insurance items and an
 * appointment text, which is the only nullable field.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

data class CarInsuranceInfoDto(
    var carInsuranceFile: BiddingCarInsuranceOrder,
    var carInsuranceBase: BiddingOrderBase,
    var carInsuranceItems:List<CarInsuranceItem>,
    var appointmentStr:String?
) {
    /**
     * Unlike the outer class, each item is Serializable; price and drift are kept as strings.
     */
    data class CarInsuranceItem(
        var id: Int,
        var orderNumber: String,
        var insuranceItem: String,
        var insuranceItemId: Int,
        var property: String,
        var type: Int,
        var excluding: Int,
        var description: String,
        var price: String,
        var drift: String
    ):Serializable
}
