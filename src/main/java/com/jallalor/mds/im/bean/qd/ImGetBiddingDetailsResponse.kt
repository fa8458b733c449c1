/*
 * Maps a bidding-details response onto one shared CommonBidingMessage shape, whatever kind of
 * service the order is for. bidingState and commonBidingMessage both test serviceModule against
 * repair, insurance and maintain, in that order, and read from the matching nested DTO; the first
 * match wins. Each of the three converters copies the same base fields (vehicle, contact, address,
 * coordinates, order number, VIN, creation time) from its own base object. Each then fills only
 * its type-specific slots, leaving the slots of the other kinds null.
 */
package com.jallalor.mds.im.bean.qd

import com.jallalor.mds.im.bean.BiddingOrderBase
import com.jallalor.mds.im.bean.CarInsuranceInfoDto
import com.jallalor.mds.im.bean.RepairInfoDto
import com.jallalor.mds.im.bean.UserAddress
import com.jallalor.mds.im.bean.VehicleInfoDto

/**
 * Gives the bidding state as text taken from the nested DTO matching serviceModule, or an empty
 * string when no module check matches.
 */
fun BidingDetailsBaseDto.bidingState(): String = when {
    ImServiceModule.isRepair(serviceModule) -> repairBidingDetailsBase?.repairBase?.biddingState.toString()
    ImServiceModule.isInsurance(serviceModule) -> carInsuranceBiddingDetailsBase?.carInsuranceBase?.biddingState.toString()
    ImServiceModule.isMaintain(serviceModule) -> maintainBiddingDetailsBase?.biddingBase?.biddingState.toString()
    else -> ""
}
/**
 * Returns null when serviceModule matches none of the three checks or when the matching nested DTO
 * is absent.
 */
fun BidingDetailsBaseDto.commonBidingMessage(): CommonBidingMessage? =when {
    ImServiceModule.isRepair(serviceModule) -> repairBidingDetailsBase?.commonRepairBidingMessage()
    ImServiceModule.isInsurance(serviceModule) -> carInsuranceBiddingDetailsBase?.commonInsuranceBidingMessage()
    ImServiceModule.isMaintain(serviceModule) -> maintainBiddingDetailsBase?.commonMaintainBidingMessage()
    else -> null
}

/**
 * Reads repairBase and repairOrderInfo without safe calls, so both must be non-null here;
 * description, images and diagnosticId come from the order info. The address parts are joined with
 * no separator, so province "A" and city "B" start the text as "AB".
 */
fun RepairInfoDto.commonRepairBidingMessage() = CommonBidingMessage(
    serviceModule = repairBase.serviceModule
    ,plateNum = repairBase.vehicleInfoDto?.plateNum
    ,vehicleName = repairBase.vehicleInfoDto?.vehicleName
    ,biddingState = repairBase.biddingState
    ,contact = repairBase.contact
    ,allowContact = repairBase.allowContact
    ,serviceMode = repairBase.serviceMode
    ,userAddressDetail =
    "${repairBase.userAddress?.province}${repairBase.userAddress?.city}${repairBase.userAddress?.region}${repairBase.userAddress?.street}${repairBase.userAddress?.address}"
    ,null
    ,latitude = repairBase.userAddress?.latitude
    ,longitude = repairBase.userAddress?.longitude
    ,maintainMessage = null
    ,description = repairOrderInfo.description
    ,images = repairOrderInfo.images
    ,orderNumber = repairBase.orderNumber
    ,vin = repairBase.vin
    ,createTime = repairBase.createTime
    ,diagnosticId = repairOrderInfo.diagnosticId
    ,price = repairBase.price
    ,insuranceMessage = null
)
/**
 * Insurance orders carry no description or images, so these are empty rather than null. The whole
 * DTO is passed on as insuranceMessage.
 */
fun CarInsuranceInfoDto.commonInsuranceBidingMessage() =CommonBidingMessage(
    serviceModule =carInsuranceBase.serviceModule
    ,plateNum = carInsuranceBase.vehicleInfoDto?.plateNum
    ,vehicleName = carInsuranceBase.vehicleInfoDto?.vehicleName
    ,biddingState = carInsuranceBase.biddingState
    ,contact = carInsuranceBase.contact
    ,allowContact = carInsuranceBase.allowContact
    ,serviceMode = carInsuranceBase.serviceMode
    ,userAddressDetail ="${carInsuranceBase.userAddress?.province}${carInsuranceBase.userAddress?.city}${carInsuranceBase.userAddress?.region}${carInsuranceBase.userAddress?.street}${carInsuranceBase.userAddress?.address}"
    ,null
    ,latitude =carInsuranceBase.userAddress?.latitude
    ,longitude =carInsuranceBase.userAddress?.longitude
    ,maintainMessage = null
    ,description = ""
    ,images = mutableListOf()
    ,orderNumber = carInsuranceBase.orderNumber
    ,vin = carInsuranceBase.vin
    ,createTime = carInsuranceBase.createTime
    ,diagnosticId = null
    ,price = carInsuranceBase.price
    ,insuranceMessage = this
)
/**
 * Every field goes through biddingBase?. or maintainInfo?., so a missing part leaves its copied
 * fields null rather than failing. Price is always "0.00" and diagnosticId is always null for
 * maintain orders.
 */
fun MaintainInfoDto.commonMaintainBidingMessage() =CommonBidingMessage(
    serviceModule =biddingBase?.serviceModule
    ,plateNum = biddingBase?.vehicleInfoDto?.plateNum
    ,vehicleName = biddingBase?.vehicleInfoDto?.vehicleName
    ,biddingState = biddingBase?.biddingState
    ,contact = biddingBase?.contact
    ,allowContact = biddingBase?.allowContact
    ,serviceMode = biddingBase?.serviceMode
    ,userAddressDetail ="${biddingBase?.userAddress?.province}${biddingBase?.userAddress?.city}${biddingBase?.userAddress?.region}${biddingBase?.userAddress?.street}${biddingBase?.userAddress?.address}"
    ,null
    ,latitude =biddingBase?.userAddress?.latitude
    ,longitude =biddingBase?.userAddress?.longitude
    ,maintainMessage = maintainInfo
    ,description = maintainInfo?.description
    ,images = maintainInfo?.images
    ,orderNumber = biddingBase?.orderNumber
    ,vin = biddingBase?.vin
    ,createTime = biddingBase?.createTime
    ,diagnosticId = null
    ,price = "0.00"
    ,insuranceMessage = null
)
