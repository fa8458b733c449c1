/*
 * Holds one bidding order as a mutable record with a nested service item and optional vehicle and
 * address objects, serializable as one object graph.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

/**
 * Generated equals and hashCode use every property, so changing a var while the instance is a hash
 * key breaks lookup; serializing fails if a non-null nested object isn't Serializable.
 */
data class BiddingOrderBase(
    var orderNumber: String,
    var userName: String,
    var serviceModule: String,
    var moduleDescription: String,
    var serviceItem: String,
    var serviceItemBean : PublishServiceItem ,
    var createTime: Long,
    var expireTime: Long,
    var terminationTime: Long,
    var reservationBusiness: Int,
    var thePrice: String,
    var price: String,
    var vin: String,
    var vehicleInfoId: String,
    var vehicleInfoDto: VehicleInfoDto?,
    var vehicleNum: String,
    var contact: String,
    var allowContact: String,
    var serviceMode: String,
    var customer: Int,
    var client: Int,
    var addressInfoId: Int,
    var userAddress: UserAddress?,
    var city: String,
    var latitude: String,
    var longitude: String,
    var biddingState: Int,
    var orderNum: String
) : Serializable
