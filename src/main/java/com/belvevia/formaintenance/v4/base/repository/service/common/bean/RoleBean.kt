package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class RoleBean(
    val userId: String,
    val userName: String,
    val nickName: String,
    val businessId: String,
    val company: String,
    val role: String
)
