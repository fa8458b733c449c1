/*
 * Mutable holder for optional vehicle details plus required service type and arrival time strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BiddingOrderServiceInfoDto(
    var vehicleInfo: VehicleInfoDto?,
    var serviceType: String,
    var arriveTime: String
)
