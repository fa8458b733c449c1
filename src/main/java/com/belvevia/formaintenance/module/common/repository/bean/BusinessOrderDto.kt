/*
 * Holds a referred business order's customer, vehicle, wash card, price, timing and state fields;
 * toWashOrderBean copies each of them into a WashOrderBean.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashCardsBean
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashVehicleInfo

/**
 * 描述：企业转介绍数据
 */
class BusinessOrderDto{
    /**
     * Every property is a val defaulting to null, so Kotlin code cannot assign any of them after
     * construction.
     */
    val id:String?=null
    val userName:String?=null
    val category:String?=null
    val businessId:String?=null
    val carwashCard:MutableList<WashCardsBean>?=null
    val vehicleInfo: WashVehicleInfo?=null
    val originalPrice:String?=null
    val price:String?=null
    val arriveTime:String?=null
    val tel:String?=null
    val ordernum:String?=null
    val createTime:String?=null
    val payType:String?=null
    val orderState:Int?=null
    val reason:String?=null
    val refundTime:String?=null
}
