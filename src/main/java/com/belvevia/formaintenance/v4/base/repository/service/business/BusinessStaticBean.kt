/*
 * Holds business statistics counts plus per-type discount counts; every count except
 * cleaningMaterials is nullable, so readers must handle null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.business

data class BusinessStaticBean(
    var maintainCount: Int?, //发起维保数
    var carWashCount: Int?,  //获取洗车数
    var metalCount: Int?,   //获取五金数
    var discountCount: Int?, //获取打折数
    var replacementMaterials: Int?, //常规保养数
    var maintenanceMaterials: Int?, //维修保养数
    var cleaningMaterials: Int,    //清洗空滤数
    var discountTypeCount: List<DiscountTypeStaticBean>?
)
