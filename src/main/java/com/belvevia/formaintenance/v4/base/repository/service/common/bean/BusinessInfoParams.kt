/*
 * Holds a business profile for editing: isEdit and tel must be non-null strings, every other field
 * may be null, and headerImage, regionCode, visitCost and gps can be reassigned after
 * construction.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class BusinessInfoParams(
    val isEdit: String,
    var headerImage: String?,
    val businessStyle: StyleImageParams?,
    val brand: String?,
    val category: String?,
    val province: String?,
    val city: String?,
    val region: String?,
    val street: String?,
    val address: String?,
    var regionCode: String?,
    val company: String?,
    val level: String?,
    val linkman: String?,
    val repairMode: String?,
    val scope: String?,
    val shopHours: String?,
    val tel: String,
    val highlight: String?,
    var visitCost: VisitCost?,
    var gps: String?,
)
