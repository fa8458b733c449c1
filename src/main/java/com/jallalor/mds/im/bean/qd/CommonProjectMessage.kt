/*
 * Holds a project quote summary: service, company and insurer names, material, hour and visit
 * totals, prices, a description and the item list.
 */
package com.jallalor.mds.im.bean.qd

data class CommonProjectMessage (
    var serviceModule: String?,
    var company:String?,
    var insuranceCompany: String?,
    var totalMaterial: String?,
    var totalHour: String?,
    var visitPrice:String?,
    var serviceMode:String?,
    var price:String?,
    var originalPrice: String?,
    var description: String?,
    var itemList: MutableList<CommonCateItem>?
    )
