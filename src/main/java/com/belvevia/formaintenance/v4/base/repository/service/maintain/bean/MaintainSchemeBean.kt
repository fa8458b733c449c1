package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

/**
 * 保养方案
 */
data class MaintainSchemeBean(var mileage: String?,
                              var intervals: String?, val items: ArrayList<MaintainSchemeCateBean>?,
                              var name: String?, //方案名
                              var number: String?, //编号
                              var selfSchemeVehicles: ArrayList<SelfSchemeVehicles>?, //正在使用的车辆
                              var otherSchemeVehicles: ArrayList<SelfSchemeVehicles>?, //未使用的车辆
                              var createTime :Long?,
                              var vehicleName:String?
                              )
