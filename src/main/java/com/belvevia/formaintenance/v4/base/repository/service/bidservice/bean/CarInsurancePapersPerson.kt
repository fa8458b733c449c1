/*
 * Plain mutable record of a person's identity-card details, including the card's front and reverse
 * as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Every property is non-null and has no default, so all twelve must be supplied.
 */
data class CarInsurancePapersPerson constructor(
    var id: Int,
    var orderNumber: String,
    var offerBaseId: Int,
    var cardFront: String,
    var cardReverse: String,
    var name: String,
    var sex: String,
    var nation: String,
    var address: String,
    var idCardNum: String,
    var issuingAgency: String,
    var indate: String
)
