package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class NewOrderListBean(
    val serviceModule: String,
    val messageCount: Int
)
