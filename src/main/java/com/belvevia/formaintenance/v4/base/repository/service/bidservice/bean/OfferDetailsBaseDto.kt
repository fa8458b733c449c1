/*
 * Carries a nullable serviceModule plus three nullable detail objects for repair, car insurance
 * and maintain offers.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OfferDetailsBaseDto(
    var serviceModule: String?,
    var repairOfferDetailsBase: RepairOfferInfoDto?,
    var carInsuranceOfferDetailsBase: CarInsuranceOfferInfoDto?,
    var maintainOfferDetailsBase: MaintainOfferInfoDto?,
)
