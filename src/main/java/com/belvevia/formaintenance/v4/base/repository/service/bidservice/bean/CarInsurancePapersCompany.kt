/*
 * Plain mutable record of a company's registration and license details, with no logic of its own.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Equality, hashing and copy() cover every property, so changing any var changes the hash.
 */
data class CarInsurancePapersCompany constructor(
    var id: Int,
    var orderNumber: String,
    var offerBaseId: Int,
    var licenseImage: String,
    var name: String,
    var registerNum: String,
    var licenseNum: String,
    var address: String,
    var legalPerson: String,
    var registerCapital: String,
    var companyType: String,
    var businessScope: String
)
