package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * Every field is a nullable var, so any of them may be absent and callers must check before use.
 */
data class BusinessReservation(var id:String?,
                               var appointmentTime:Long?,
                               var currentTime:Long?,
                               var state:Int?,
                               var attachment:Long?,
                               var createTime:Long?,
                               var biddingNumber:String?,
                               var orderNumber:String?,
                               var detectType:String?,
                               var vehicleOwner:VehicleOwner?)
