/*
 * Holds nullable account and business fields; adminUserId and roleName are typed Any?, so their
 * type is not checked.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class ShopChangInfo(
    val userId: Int?,
    val adminUserId: Any?,
    val userName: String?,
    val nickName: String?,
    val businessId: Int?,
    val company: String?,
    val role: String?,
    val roleName: Any?,
    val serviceStaff: Int?,
)
