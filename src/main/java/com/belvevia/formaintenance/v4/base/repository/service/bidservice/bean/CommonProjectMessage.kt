/*
 * Groups a quote's service, company and insurer details with its material, hour, visit and total
 * prices as strings, plus its item list.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CommonProjectMessage(
    var serviceModule: String?,
    var company: String?,
    var insuranceCompany: String?,
    var totalMaterial: String?,
    var totalHour: String?,
    var visitPrice: String?,
    var serviceMode: String?,
    var price: String?,
    var originalPrice: String?,
    var description: String?,
    var itemList: List<CommonCateItem>?
)
