package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

/**
 * Money fields such as price, discount, originalPrice and visitPrice are held as strings, so they
 * must be parsed before comparing or summing. The visit fields and service type may be null.
 */
data class BiddingOfferBase(
    var id: String,
    var serviceModule: String, // 服务
    var orderNumber: String, // 报价单号
    var businessId: String, // 门店id
    var businessInfo: ConfirmOrderBusinessDto, // 门店数据
    var technicianId: String, // 技师id
    var visitType: String?, // 预约方式 1、到店 2、取车 3、上门
    var visitPrice: String?, // 上门费用
    var visitInfo: VisitCost?, // 上门统计
    var discountType: String,
    var discount: String,
    var price: String,
    var originalPrice: String,
    var totalMaterial: String?, // 总材料费
    var totalHour: String?, // 总工时费
    var description: String, // 定损说明
    var offerState: Int, // 报价状态 1 有效 2 失效
    var readState: Int, // 阅读状态 0 未读 1 已读
    var createTime: Long,
    var expireTime: Long, // 失效时间
    var precise: Int, // 精准报价 0 否 1 是
    var serviceItem: String, // 服务项目
    var serviceItemBean: OfferServiceItem, // 服务项目
    var serviceType: String? // 类型 1、美容 2、机修
)
