/*
 * Holds a service module, appointment time and three nullable detail objects; nothing here ties
 * which detail is set to serviceModule.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BidingDetailsBaseDto(
    var serviceModule: String,
    var appointmentTime: String,
    var appointmentStr: String?,
    var repairBidingDetailsBase: RepairInfoDto?,
    var carInsuranceBiddingDetailsBase: CarInsuranceInfoDto?,
    var maintainBiddingDetailsBase: MaintainInfoDto?,
)
