/*
 * Bundles a bidding order base, maintenance details and an appointment string, each nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainInfoDto(
    var biddingBase: BiddingOrderBase?,
    var maintainInfo: MaintainInfo?,
    var appointmentStr: String?,
)
