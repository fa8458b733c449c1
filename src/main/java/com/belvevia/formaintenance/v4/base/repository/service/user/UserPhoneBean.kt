/*
 * Non-null username and tel pair, carried as GetPhoneResponse's data.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

data class UserPhoneBean(
    val username: String,
    val tel: String
)
