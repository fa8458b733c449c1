/*
 * Pairs an insurance type code with both a person record and a company record, neither of which
 * may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarInsurancePapersInfoDto constructor(
    var insureType: Int,
    var carInsurancePapersPerson: CarInsurancePapersPerson,
    var carInsurancePapersCompany: CarInsurancePapersCompany
)
