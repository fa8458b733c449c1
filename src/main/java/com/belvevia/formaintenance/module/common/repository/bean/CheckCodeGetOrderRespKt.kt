/*
 * Converts a BusinessOrderDto into a WashOrderBean by copying its fields onto a new instance.
 */
@file:JvmName("CheckCodeGetOrderRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean

/**
 * Copies all sixteen DTO properties one by one, null values included.
 */
fun BusinessOrderDto.toWashOrderBean():WashOrderBean{
  return WashOrderBean().apply {
     // The labelled this is needed because inside apply the bare names refer to the WashOrderBean
     // being built.
     id=this@toWashOrderBean.id
     userName=this@toWashOrderBean.userName
     category=this@toWashOrderBean.category
     businessId=this@toWashOrderBean.businessId
     carwashCard=this@toWashOrderBean.carwashCard
     vehicleInfo=this@toWashOrderBean.vehicleInfo
     originalPrice=this@toWashOrderBean.originalPrice
     price=this@toWashOrderBean.price
     arriveTime=this@toWashOrderBean.arriveTime
     ordernum=this@toWashOrderBean.ordernum
     payType=this@toWashOrderBean.payType
     createTime=this@toWashOrderBean.createTime
     orderState=this@toWashOrderBean.orderState
     reason=this@toWashOrderBean.reason
     refundTime=this@toWashOrderBean.refundTime
     tel=this@toWashOrderBean.tel
  }
}
