/*
 * Holds one bidding record as a flat Kotlin data class that mixes plain string fields with nested
 * PublishServiceItem, VehicleInfoDto, AddressInfo and CarOwnerInfo values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Every constructor parameter is a var property, so the generated equals, hashCode, toString and
 * copy cover all of them, and changing any field after construction changes equality and hash
 * results. Fields typed without a question mark, such as orderNumber and biddingItem, cannot be
 * null, while grabItem, price, gps and the other nullable ones can be.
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
    var orderState: String?,
    var cancelState: String?,
    var refundState: String?,
    var policyState: String?
)
