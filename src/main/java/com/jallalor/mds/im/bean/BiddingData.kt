/*
 * Holds one bidding record as a plain Kotlin data class: order, service, price, vehicle, customer,
 * timing and state values, plus nested service-item, vehicle, address and car-owner objects, read
 * and filled directly by callers.
 */
package com.jallalor.mds.im.bean

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property; all are
 * var, so changing one alters the hash of an instance already used as a map key. Prices, times,
 * distance and counts stay strings, and non-null ones must be supplied at construction.
 */
data class BiddingData(
        var username: String?,
        var orderNumber: String ,
        var orderNum: String?,

        var serviceItem: String,
        var offerState: String,
        var grabItem: PublishServiceItem?,
        var biddingItem: PublishServiceItem,
        var serviceModule: String,
        var thePrice: String,
        var moduleDescription: String,
        var biddingState: String,
        var city: String,

        /*车辆信息*/
        var vin: String,
        var vehicleNum: String,
        var vehicleInfo: VehicleInfoDto?,
        var serviceMode: String,
        var allowContact: String,
        var contact: String,
        var customer: String,
        var customerDescription: String,
        var client: String,
        var clientDescription: String,
        var price: String?,
        var nowTime: String,
        var createTime: String,
        var expireTime: String,
        var terminationTime: String,
        var appointmentTime: String?,
        var appointmentType: String?,
        var distance: String,
        var gps: String?,
        var repairTrack: Boolean,
        var offerCount: String?,
        var offerId: String?,

        var addressInfo: AddressInfo?,
        var carOwnerInfo: CarOwnerInfo?,

        var orderState: String? ,
        var cancelState: String? ,
        var refundState: String? ,
        var policyState: String? ) {
}
