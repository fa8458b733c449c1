/*
 * Wraps the bidding-details response and flattens its nested payload. The payload holds a
 * serviceModule value plus one of three sub-objects (repair, car insurance, maintain). Both
 * extension functions on BidingDetailsBaseDto test the module with ServiceModule in the fixed
 * order repair, insurance, maintain, then read from the matching sub-object. commonBidingMessage
 * hands off to one of three builders that copy each sub-object's fields into one
 * CommonBidingMessage shape, so callers can treat any module's order alike.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * data is nullable, so a response may arrive with no details at all.
 */
data class GetBiddingDetailsResponse(var data: BidingDetailsBaseDto?) : BaseV4Resp()

//数据被嵌套三层
fun BidingDetailsBaseDto.bidingState(): String {
    /**
     * The first matching check wins. An unmatched module gives "", but a matched module whose
     * nested objects are null gives the text "null", because toString() on a null value returns
     * "null".
     */
    return when {
        ServiceModule.isRepair(serviceModule) -> repairBidingDetailsBase?.repairBase?.biddingState.toString()
        ServiceModule.isInsurance(serviceModule) -> carInsuranceBiddingDetailsBase?.carInsuranceBase?.biddingState.toString()
        ServiceModule.isMaintain(serviceModule) -> maintainBiddingDetailsBase?.biddingBase?.biddingState.toString()
        else -> ""
    }
}

fun BidingDetailsBaseDto.commonBidingMessage(): CommonBidingMessage? {
    // Returns null both when no module matches and when the matched sub-object is null, since each
    // builder is reached through a safe call.
    return when {
        ServiceModule.isRepair(serviceModule) -> repairBidingDetailsBase?.commonRepairBidingMessage()
        ServiceModule.isInsurance(serviceModule) -> carInsuranceBiddingDetailsBase?.commonInsuranceBidingMessage()
        ServiceModule.isMaintain(serviceModule) -> maintainBiddingDetailsBase?.commonMaintainBidingMessage()
        else -> null
    }
}

fun RepairInfoDto.commonRepairBidingMessage(): CommonBidingMessage {
    // repairBase and repairOrderInfo are read without safe calls, while vehicle and address parts
    // may be null. userAddressDetail joins province, city, region, street and address with no
    // separator, and a null part is written as "null", so a missing userAddress yields
    // "nullnullnullnullnull".
    return CommonBidingMessage(
        serviceModule = this.repairBase.serviceModule,
        plateNum = this.repairBase.vehicleInfoDto?.plateNum,
        vehicleName = this.repairBase.vehicleInfoDto?.vehicleName,
        biddingState = this.repairBase.biddingState,
        contact = this.repairBase.contact,
        allowContact = this.repairBase.allowContact,
        serviceMode = this.repairBase.serviceMode,
        userAddressDetail = "${this.repairBase.userAddress?.province}${this.repairBase.userAddress?.city}${this.repairBase.userAddress?.region}${this.repairBase.userAddress?.street}${this.repairBase.userAddress?.address}",

        latitude = this.repairBase.userAddress?.latitude,
        longitude = this.repairBase.userAddress?.longitude,

        description = this.repairOrderInfo.description,
        createTime = this.repairBase.createTime,
        images = this.repairOrderInfo.images,
        orderNumber = this.repairBase.orderNumber,
        vin = this.repairBase.vin,

        diagnosticId = this.repairOrderInfo.diagnosticId,
        price = this.repairBase.price,
        userAddress = this.repairBase.userAddress
    )
}

fun CarInsuranceInfoDto.commonInsuranceBidingMessage(): CommonBidingMessage {
    // Insurance orders take no description or images here, so those are set to "" and an empty
    // list, and the whole DTO is passed as insuranceMessage.
    return CommonBidingMessage(
        serviceModule = this.carInsuranceBase.serviceModule,
        plateNum = this.carInsuranceBase.vehicleInfoDto?.plateNum,
        vehicleName = this.carInsuranceBase.vehicleInfoDto?.vehicleName,
        biddingState = this.carInsuranceBase.biddingState,
        contact = this.carInsuranceBase.contact,
        allowContact = this.carInsuranceBase.allowContact,
        serviceMode = this.carInsuranceBase.serviceMode,
        userAddressDetail = "${this.carInsuranceBase.userAddress?.province}${this.carInsuranceBase.userAddress?.city}${this.carInsuranceBase.userAddress?.region}${this.carInsuranceBase.userAddress?.street}${this.carInsuranceBase.userAddress?.address}",

        latitude = this.carInsuranceBase.userAddress?.latitude,
        longitude = this.carInsuranceBase.userAddress?.longitude,

        description = "",
        images = arrayListOf(),
        createTime = this.carInsuranceBase.createTime,
        orderNumber = this.carInsuranceBase.orderNumber,
        vin = this.carInsuranceBase.vin,
        price = this.carInsuranceBase.price,
        insuranceMessage = this,

        userAddress = this.carInsuranceBase.userAddress
    )
}

fun MaintainInfoDto.commonMaintainBidingMessage(): CommonBidingMessage {
    // Every read goes through a safe call, so any field may be null. price is fixed at "0.00"
    // rather than read from the payload, and maintainInfo is passed through as maintainMessage.
    return CommonBidingMessage(
        serviceModule = biddingBase?.serviceModule,
        plateNum = biddingBase?.vehicleInfoDto?.plateNum,
        vehicleName = biddingBase?.vehicleInfoDto?.vehicleName,
        biddingState = biddingBase?.biddingState,
        contact = biddingBase?.contact,
        allowContact = biddingBase?.allowContact,
        serviceMode = biddingBase?.serviceMode,
        userAddressDetail = "${biddingBase?.userAddress?.province}${biddingBase?.userAddress?.city}${biddingBase?.userAddress?.region}${biddingBase?.userAddress?.street}${biddingBase?.userAddress?.address}",

        latitude = biddingBase?.userAddress?.latitude,
        longitude = biddingBase?.userAddress?.longitude,

        maintainMessage = maintainInfo,
        description = maintainInfo?.description,
        createTime = biddingBase?.createTime,
        images = maintainInfo?.images,
        orderNumber = biddingBase?.orderNumber,
        vin = biddingBase?.vin,

        price = "0.00",
        userAddress = biddingBase?.userAddress
    )
}
