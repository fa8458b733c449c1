/*
 * Value pair listed inside LogoutAccountErrorResp; either string may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

data class LogoutAccountBean(
    // 注销原因
    val reason: String?,
    // 注销类型
    val type: String?
)
