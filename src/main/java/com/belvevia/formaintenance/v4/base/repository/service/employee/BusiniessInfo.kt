/*
 * Describes one business: businessId, businessName and createTime are read-only, and the other
 * five fields can be reassigned.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class BusiniessInfo(
    val businessId: String,
    val businessName: String,
    var businessImage: String?,
    val createTime: Long,
    var role: String?,
    var roleName: String?,
    var selected: Int,
    var serviceStaff: Int
)
