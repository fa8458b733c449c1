/*
 * Mutable insurance order entry; only type and policyState are non-null, the other three fields
 * allow null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OrderListOtherData(var type:Int,//1：车险 2：非车险
                         var insuranceCompany:String?,//保险公司信息
                         var city:String?,//城市
                         var policyState: Int,//保单状态
                         var image:String?//保单状态图片
)
