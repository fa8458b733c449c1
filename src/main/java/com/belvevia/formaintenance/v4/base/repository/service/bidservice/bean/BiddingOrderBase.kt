package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * @param orderNumber 订单编号
 * @param userName 用户名
 * @param serviceModule 服务模块
 * @param moduleDescription 服务模块描述
 * @param serviceItem 服务项
 * @param createTime 创建时间
 * @param expireTime 到期时间
 * @param terminationTime 终止时间
 * @param reservationBusiness 预定业务
 * @param thePrice 当前价
 * @param price 服务价格
 * @param vin 车辆识别代码
 * @param vehicleNum 车牌号
 * @param vehicleInfoId 车辆信息ID
 * @param contact 联系方式
 * @param allowContact 是否允许联系
 * @param serviceMode 服务方式
 *@param customer 客戶编號
 *@param client 客戶端编號
 *@param addressInfoId 地址信息ID
 */
data class BiddingOrderBase(
    var orderNumber: String,
    var userName: String,
    var serviceModule: String,
    var moduleDescription: String,
    var serviceItem: String,
    var serviceItemBean: PublishServiceItem,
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
    var orderNum: String,
    var userAddressDto: LocationAddress,
) : Serializable
